package searchview

import androidx.lifecycle.Observer
import app.account.Resource
import app.ui.applyLoadingState
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView

/**
 * Shows the article search's loading, error or done state in the view's status view.
 */
class LoadingStateObserver(private val view: SearchResultsArticlesView) : Observer<Resource<Boolean>> {

    override fun onChanged(value: Resource<Boolean>) {
        value.applyLoadingState(view.loadingStatusView, null)
    }
}
