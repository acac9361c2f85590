package searchview

import androidx.lifecycle.Observer
import app.account.Resource
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView

/**
 * Follows the article results the view shows: while they load, the list asks for no further
 * page; any other state lets it page again. The rows themselves come from the adapter's own
 * observer.
 */
class SearchResultsObserver(private val view: SearchResultsArticlesView) : Observer<Resource<ArticlesSearchResult>> {

    override fun onChanged(value: Resource<ArticlesSearchResult>) {
        view.adapter?.searchPending = value is Resource.LoadingResource
    }
}
