/*
 * Pages search-result articles through the SearchViewModel's libraryResults LiveData. fetchData
 * creates a new subject, stores it in resultCallback and asks the view model for more articles.
 * ArticlesSearchObserver then pushes the new slice into that subject, or sets endOfResults. The
 * view model and lifecycle owner are held weakly, so if either has been cleared nothing is
 * observed, loaded or read.
 */
package app.publications.list

import androidx.lifecycle.LifecycleOwner
import app.account.Resource
import app.feed.ArticleFeedItem
import app.feed.ArticleItem
import app.layout2.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import feed.BaseFeed
import search.SearchViewModel
import java.lang.ref.WeakReference

class SearchArticlesDataSource(
    service: Service,
    lifecycleOwner: WeakReference<LifecycleOwner>,
    vm: WeakReference<SearchViewModel>
) :
    BaseFeed(
        service
    ) {
    private val viewModelRef: WeakReference<SearchViewModel> = vm

    /**
     * This is set by ArticlesSearchObserver when a success leaves no new items, and hasMore
     * returns it directly.
     */
    var endOfResults = false
    var resultCallback: io.reactivex.subjects.PublishSubject<List<ArticleItem>>? = null

    /**
     * This must be declared before the init block, because Kotlin runs initializers in order and
     * init reads this field.
     */
    private val resultObserver = ArticlesSearchObserver(this)

    init {
        // The observer is registered only when both the owner and the view model are still alive.
        lifecycleOwner.get()?.let { owner ->
            vm.get()?.libraryResults?.observe(owner, resultObserver)
        }
    }

    override fun getSourceName(): String = "search_article_list"

    override fun reset() {
    }

    override fun hasMore() = endOfResults

    override fun onAttached() {
        // Attaching removes the LiveData observer, so later library results no longer reach
        // resultCallback.
        viewModelRef.get()?.libraryResults?.removeObserver(resultObserver)
    }

    override fun fetchData(): io.reactivex.Observable<List<ArticleItem>> {
        // resultCallback is assigned before loadMoreArticles runs, so an update triggered by that
        // call finds the new subject. Each fetch replaces the previous subject.
        return io.reactivex.subjects.PublishSubject.create<List<ArticleItem>>().also {
            resultCallback = it
            viewModelRef.get()?.loadMoreArticles()
        }
    }

    override fun getArticles(): MutableList<Article> {
        return getSearchItems()?.let {
            // Only ArticleFeedItem entries carry an article; other item types are skipped.
            it.asSequence().filterIsInstance<ArticleFeedItem>()
                .map { articleFeedItem -> articleFeedItem.article }.toMutableList()
        } ?: mutableListOf()
    }

    override fun getData(): MutableList<ArticleItem> {
        // Falls back to an empty mutable list when there is no view model, no value or no items.
        return getSearchItems() as MutableList<ArticleItem>? ?: mutableListOf()
    }

    private fun getSearchItems(): List<ArticleItem>? {
        // Reads the LiveData's current value rather than observing it, so the result reflects the
        // latest emitted resource.
        val results = viewModelRef.get()?.libraryResults?.value as Resource<ArticlesSearchResult>?
        return results?.data?.items
    }
}
