package publicationlist

import androidx.lifecycle.Observer
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter

/**
 * Follows the search view model's isOffline flag, which the search box sets while it holds text:
 * set, only the pinned sections stay (the stories header and the shown articles go until the new
 * query's articles come); cleared, the stories header is kept.
 */
class SearchSortObserver(
    private val adapter: SearchResultsArticlesAdapter
) : Observer<Boolean?> {

    override fun onChanged(value: Boolean?) {
        adapter.refreshSections(value != true)
    }
}
