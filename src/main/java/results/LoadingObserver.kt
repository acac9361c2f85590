package results

import androidx.lifecycle.Observer
import app.account.Resource
import app.ui.applyLoadingState
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView

/**
 * Shows the search's loading, error or done state in the view's status view.
 */
class LoadingObserver(
    private val view: SearchResultsInterestsView
) : Observer<Resource<Boolean>> {

    override fun onChanged(value: Resource<Boolean>) {
        value.applyLoadingState(view.loadingStatusView, null)
    }
}
