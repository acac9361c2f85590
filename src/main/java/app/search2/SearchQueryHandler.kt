/*
 * Runs a publication search for each debounced query. Empty text cancels searches and resets to
 * the all-filter and an empty result. Text and sorting that both match the current state are
 * ignored. Otherwise the handler builds a new filter, marks the results as loading and subscribes
 * a search whose mapped result goes to FullPageCheckCallback, or on failure to
 * PublicationsSearchErrorReset, on the main thread.
 */
package app.search2

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery
import app.account.Resource
import app.di3.AppContext

internal class SearchQueryHandler(
    private val viewModel2: PublicationsSearchViewModel2
) : Function1<PublicationsSearchQuery, Unit> {

    override fun invoke(searchQuery: PublicationsSearchQuery) {
        if (searchQuery.text.isEmpty()) {
            viewModel2.disposeSearches()
            viewModel2.currentFilter = createAllFilter()
            // Sets Empty only when needed, which avoids a redundant LiveData emission.
            if (viewModel2.resultsLiveData.value !is Resource.Empty<*>) {
                viewModel2.resultsLiveData.value = Resource.Empty(false)
            }
        } else if (viewModel2.currentFilter.searchText != searchQuery.text
            || viewModel2.sortOrder != searchQuery.sorting) {
            // Example: the same text with sorting changed from Relevance still runs a new search.
            viewModel2.sortOrder = searchQuery.sorting

            val query = searchQuery.text
            // The current filter's first service is used, with the active service as the fallback.
            // With neither, no search runs, even though sortOrder has already been updated.
            var service: Service? = if (viewModel2.currentFilter.services.isNotEmpty()) {
                viewModel2.currentFilter.services[0]
            } else {
                AppContext.getInstance().getServiceManager().getActiveService()
            }

            if (service != null) {
                // Cloning keeps the other filter settings and changes only the text and the
                // service.
                val newFilter = viewModel2.currentFilter.clone()
                newFilter.searchText = query
                newFilter.setService(service)
                viewModel2.currentFilter = newFilter
                // The old search is disposed after currentFilter is replaced, so its late result
                // is not delivered.
                viewModel2.disposeSearches()

                val currentResourceData = viewModel2.resultsLiveData.value
                // Null when there was no previous value; then the results are not marked loading
                // and both callbacks receive null.
                val loadingResource = if (currentResourceData != null) {
                    currentResourceData.toLoadingResource()
                } else {
                    null
                }
                if (loadingResource != null) {
                    viewModel2.resultsLiveData.value = loadingResource
                }

                val searchSingle = io.reactivex.internal.operators.single.SingleMap(
                    viewModel2.catalogLoader.searchPublications(
                        service,
                        query ?: "",
                        0,
                        viewModel2.sortOrder
                    )
                        .onTerminateDetach(),
                    FilterPublicationsMapper(newFilter, viewModel2)::apply
                )
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
                    FullPageCheckCallback(
                        viewModel2,
                        loadingResource
                    ),
                    PublicationsSearchErrorReset(
                        viewModel2,
                        loadingResource
                    )
                )
                searchSingle.subscribe(observer)
                // Stored so the next query or disposeSearches can cancel this search.
                viewModel2.searchDisposable = observer
            }
        }
    }
}
