/*
 * Success callback for an article search. It merges the handler's own results, the view model's
 * pending results and the new page into one success resource, but only while its loading resource
 * is still current.
 */
package app.search2

import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import app.account.Resource
import app.feed.ArticleItem

internal class ArticlesResultHandler(
    private val viewModel2: PublicationsSearchViewModel,
    private val loadingResource: Resource.LoadingResource<ArticlesSearchResult>?,
    private val result: List<ArticleItem>
) : Function1<List<ArticleItem>, Unit> {

    override fun invoke(articles: List<ArticleItem>) {
        if (viewModel2.articlesResultLiveData.value == loadingResource) {
            // The order is fixed: the handler's own results, then the pending results.
            // appendResults then gets both this merged list and the new articles.
            var results = arrayListOf<ArticleItem>()
            results.addAll(result)

            results.addAll(viewModel2.pendingResults)

            viewModel2.appendResults(results, articles)

            // The count passed is the size of the handler's own list, not of the merged list.
            viewModel2.articlesResultLiveData.value = Resource.SuccessResource(
                ArticlesSearchResult(
                    results,
                    result.size,
                    viewModel2.searchArticleParams.params.query
                ),
                false
            )
        }
    }
}
