/*
 * Passes every search Resource to LoadingStatusHelper with the articles view's loading status view
 * and the searching message, so that status view tracks the search state.
 */
package app.publications.ui4

import androidx.lifecycle.Observer
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import app.ui.LoadingStatusHelper
import app.account.Resource

class SearchArticlesResultObserver(private val articlesView: SearchResultsArticlesView) :
    Observer<Resource<*>> {
    override fun onChanged(result: Resource<*>) {
        LoadingStatusHelper.applyLoadingState(
            result,
            articlesView.loadingStatusView,
            articlesView.context.resources.getString(R.string.searching)
        )
    }
}
