/*
 * Maps a Resource's state onto an optional LoadingStatusView; a null view is ignored. Data that is
 * present hides the view. Without data, a loading resource shows the loading message, an error
 * shows its message with its retry flag, and any other state hides the view. The collection
 * variant first turns a successful but empty collection into a non-retryable message.
 */
package app.ui

import app.account.Resource
import com.evsanor.pressreader.android.view.LoadingStatusView

fun <T> Resource<T>.applyLoadingState(view: LoadingStatusView?, defaultLoadingMessage: String?) {
    if (view == null) return

    // Data takes priority over state, so a loading or error resource that still carries data just
    // hides the view.
    if (data != null) {
        view.hide()
    } else {
        when (this) {
            is Resource.LoadingResource -> view.showLoading(defaultLoadingMessage)
            is Resource.ErrorResource -> view.showError(message, retryable)
            else -> view.hide()
        }
    }
}

fun <T : Collection<*>> Resource<T>.applyCollectionLoadingState(
    view: LoadingStatusView?,
    defaultLoadingMessage: String?,
    emptyMessage: String?
) {
    if (view == null) return

    if (this is Resource.SuccessResource) {
        val collection = data
        // When no empty message is given, an empty success falls through to applyLoadingState and
        // the view is hidden.
        if (collection != null && collection.isEmpty() && emptyMessage != null) {
            view.showError(emptyMessage, false)
            return
        }
    }

    applyLoadingState(view, defaultLoadingMessage)
}

/** The same, for callers that hand the resource in as an argument. */
object LoadingStatusHelper {

    /** [errorMessage], when given, is shown instead of an error resource's own message. */
    @JvmStatic
    @JvmOverloads
    fun <T> applyLoadingState(
        resource: Resource<T>,
        statusView: LoadingStatusView?,
        loadingMessage: String?,
        errorMessage: String? = null
    ) {
        // The override applies only to error resources with no data. An error that still carries
        // data takes the normal path and hides the view.
        if (errorMessage != null && resource is Resource.ErrorResource && resource.data == null) {
            statusView?.showError(errorMessage, resource.retryable)
        } else {
            resource.applyLoadingState(statusView, loadingMessage)
        }
    }

    @JvmStatic
    fun <T : Collection<*>> applyCollectionLoadingState(
        resource: Resource<T>,
        statusView: LoadingStatusView?,
        loadingMessage: String?,
        emptyMessage: String?
    ) {
        resource.applyCollectionLoadingState(statusView, loadingMessage, emptyMessage)
    }
}
