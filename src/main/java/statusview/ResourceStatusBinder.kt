package statusview

import app.account.Resource
import com.evsanor.pressreader.android.view.LoadingStatusView

/**
 * Shows a resource's state on a list's status view: the spinner with [loadingText] while it
 * loads, the error message with a retry button (when the error is retryable) when it failed, and
 * nothing once it has loaded.
 */
object ResourceStatusBinder {
    @JvmStatic
    fun bind(resource: Resource<*>?, view: LoadingStatusView?, loadingText: String?) {
        if (view == null) return
        when (resource) {
            is Resource.LoadingResource -> view.showLoading(loadingText)
            is Resource.ErrorResource -> view.showError(resource.message, resource.retryable)
            else -> view.hide()
        }
    }
}
