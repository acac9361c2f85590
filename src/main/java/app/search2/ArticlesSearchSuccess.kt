/*
 * Publishes article search results as a success resource, tagged with the query from the search
 * parameters.
 */
package app.search2

import androidx.lifecycle.MutableLiveData
import app.account.Resource
import app.feed.ArticleItem
import app.search.SearchArticleParams
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult

class ArticlesSearchSuccess(
    val viewModel: PublicationsSearchViewModel,
    val callback: Resource.LoadingResource<ArticlesSearchResult>,
    val resources: SearchArticleParams
) : Function1<List<ArticleItem>, Unit> {
    override operator fun invoke(articles: List<ArticleItem>) {
        val results = ArrayList<ArticleItem>()
        // results starts empty and is passed with articles to appendResults, and whatever it holds
        // afterwards is what gets published.
        viewModel.appendResults(results, articles)
        val liveData: MutableLiveData<Resource<ArticlesSearchResult>> =
            viewModel.articlesResultLiveData
        // Stale responses are dropped, because the live data must still hold this search's own
        // loading resource.
        if (liveData.value == callback) {
            val searchTerm: kotlin.String = resources.params.query
            val artilesResult = ArticlesSearchResult(results, 0, searchTerm)
            liveData.setValue(Resource.SuccessResource(artilesResult, false))
        }
    }
}
