/*
 * Starts the first page of an article search when search parameters arrive, after cancelling
 * earlier requests. Null parameters or an empty query instead clear the requests and set an empty
 * result. The page goes to ArticlesFirstPageHandler and failures to ArticlesFirstPageErrorHandler,
 * and both receive the same loading resource.
 */
package app.search2

import app.account.Resource
import app.search.SearchArticleParams

internal class SearchTextHandler(
    private val viewModel2: PublicationsSearchViewModel
) : Function1<SearchArticleParams?, Unit> {

    override fun invoke(searchArticleParams: SearchArticleParams?) {
        if (searchArticleParams == null || searchArticleParams.params.query.isNullOrEmpty()) {
            viewModel2.disposables.clear()
            viewModel2.articlesResultLiveData.value = Resource.Empty(false)
        } else {
            val query = searchArticleParams.params
            viewModel2.disposables.clear()
            // Reset to 0 because a new query always starts paging again.
            viewModel2.continuationToken = 0

            val currentResourceData = viewModel2.articlesResultLiveData.value

            val loadingResource = if (currentResourceData != null) {
                // Null when there was no previous value; then the results are not marked loading
                // and both handlers receive null.
                Resource.loading(currentResourceData)
            } else {
                null
            }

            if (loadingResource != null) {
                viewModel2.articlesResultLiveData.value = loadingResource
            }

            // The page size comes from the parameters, while the sort order comes from the view
            // model.
            val searchSingle = viewModel2.searchArticles(query, 0, searchArticleParams.pageSize, viewModel2.sortOrder)
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver(ArticlesFirstPageHandler(
                viewModel2,
                loadingResource, searchArticleParams
            ),
                ArticlesFirstPageErrorHandler(
                    viewModel2,
                    loadingResource
                ))
            searchSingle.subscribe(observer)
            // Added so the next query's clear() cancels this request.
            viewModel2.disposables.add(observer)
        }
    }
}
