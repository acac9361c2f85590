package app.search2

import app.account.Resource
import app.feed.ArticleItem
import app.search.SearchArticleParams
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import io.reactivex.functions.Consumer

/**
 * Shows the first page of a new article search in place of the earlier results.
 */
internal class ArticlesFirstPageHandler(
    private val viewModel2: PublicationsSearchViewModel,
    private val loadingResource: Resource<ArticlesSearchResult>?,
    private val params: SearchArticleParams
) : Consumer<List<ArticleItem>> {

    override fun accept(items: List<ArticleItem>) {
        // A reply is dropped once a newer search or an error has replaced this request's state.
        if (viewModel2.articlesResultLiveData.value == loadingResource) {
            val results = arrayListOf<ArticleItem>()
            // appendResults keeps whole batches in the list and holds back the rest.
            viewModel2.appendResults(results, items)
            viewModel2.articlesResultLiveData.value = Resource.SuccessResource(
                ArticlesSearchResult(results, 0, params.params.query),
                false
            )
        }
    }
}
