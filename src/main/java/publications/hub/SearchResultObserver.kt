/*
 * Derives the article loading state from the library and merged sources and posts it, ignoring the
 * emitted value. The checks run in order: when neither source is usable yet the state is Loading,
 * a library error is relayed, an empty successful article list gives a search error that includes
 * the query, and anything else is Success.
 */
package publications.hub

import search.SearchViewModel

import com.evsanor.bp.android.R
import app.account.Resource
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult

internal class SearchResultObserver(private val viewModel: SearchViewModel) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val library = viewModel.libraryResults.value
        val merged = viewModel.mergedSource.value
        val articleState = viewModel.articleLoading
        // Neither source has been requested yet or both are still loading without data
        if (!((library != null && library !is Resource.Empty<*> && (library !is Resource.LoadingResource<*> || library.data != null)) ||
            (merged != null && merged !is Resource.Empty<*> && (merged !is Resource.LoadingResource<*> || merged.data != null)))) {
            articleState.postValue(Resource.LoadingResource())
            return
        }

        // Only the library's error is relayed; an error in the merged source alone counts as
        // usable and falls through to Success.
        val resource = library as? Resource.ErrorResource<*>
        if (resource != null) {
            articleState.postValue(Resource.ErrorResource(resource.message, false))
            return
        }
        val data = (library as? Resource.SuccessResource<*>)?.data
        val articles = data as ArticlesSearchResult?
        val items = articles?.items
        if (library is Resource.SuccessResource<*> && articles != null && items != null && items.isEmpty()) {
            val query = viewModel.searchRepository.queryText
            // The error_searching template gets the current query text substituted into its format
            // placeholder.
            val message = viewModel.resourcesManager.getString(R.string.error_searching).format(query)
            articleState.postValue(Resource.ErrorResource(message, false))
            return
        }
        articleState.postValue(Resource.SuccessResource(true, false))
    }
}
