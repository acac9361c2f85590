/*
 * Receives search-result updates and hands each new slice of articles to a
 * SearchArticlesDataSource. On a success resource it takes the items from startOffset onward. If
 * nothing is left it sets endOfResults; otherwise it emits the slice on the source's current
 * subject and completes it.
 */
package app.publications.list

import androidx.lifecycle.Observer
import app.account.Resource
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult

class ArticlesSearchObserver(
    private val dataSource: SearchArticlesDataSource
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (value) {
            is Resource.SuccessResource<*> -> {
                val result = value.data as ArticlesSearchResult
                val allItems = result.items ?: emptyList()
                // startOffset must lie between 0 and the list size. For example, 30 items with
                // startOffset 20 give the last 10 items.
                val items = allItems.subList(result.startOffset, allItems.size)
                if (items.isEmpty()) {
                    dataSource.endOfResults = true
                } else {
                    dataSource.resultCallback?.onNext(items)
                    dataSource.resultCallback?.onComplete()
                }
            }
        }
    }
}
