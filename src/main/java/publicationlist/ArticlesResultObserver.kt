package publicationlist

import androidx.lifecycle.Observer
import app.account.Resource
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult

/**
 * Shows the article results of the current query below the pinned sections: a first page
 * (startOffset 0) replaces the articles shown before, a later page is appended. Results of another
 * query are ignored; an error or an empty state ends the loading row.
 */
class ArticlesResultObserver(
    private val adapter: SearchResultsArticlesAdapter
) : Observer<Resource<ArticlesSearchResult>?> {

    override fun onChanged(value: Resource<ArticlesSearchResult>?) {
        when (value) {
            is Resource.SuccessResource -> {
                adapter.loading = false
                adapter.removeLoadingItemIfPending()
                val result = value.data
                if (!adapter.isCurrentQuery(result)) return
                val all = result.items.orEmpty()
                val newItems = if (result.startOffset in 0..all.size) all.drop(result.startOffset) else all
                if (result.startOffset == 0) {
                    adapter.refreshSections(newItems.isNotEmpty())
                    if (newItems.isNotEmpty() && adapter.addSearchHeader() > 0) {
                        adapter.notifyItemInserted(adapter.items.size - 1)
                    }
                }
                adapter.removeLoadingItem2()
                if (newItems.isNotEmpty()) {
                    val start = adapter.items.size
                    adapter.items.addAll(adapter.toViewFlowItems(newItems))
                    adapter.notifyItemRangeInserted(start, adapter.items.size - start)
                }
            }
            is Resource.ErrorResource, is Resource.Empty -> {
                adapter.loading = false
                adapter.removeLoadingItemIfPending()
                adapter.addLoadingItem2()
            }
            else -> {}
        }
    }
}
