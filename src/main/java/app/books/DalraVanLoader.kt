/*
 * Collects the hot-spot flow and hands each value to one collector. collectLatest cancels a
 * collection still running when a newer value arrives.
 */
package app.books

import kotlinx.coroutines.flow.collectLatest

class DalraVanLoader(
    private val viewModel: BooksListViewModel,
    private val result: BooksListViewModel.BooksListItemsWithAggregates
) {
    private val dalraVanCollector =
        DalraVanCollector(
            viewModel,
            result
        )

    suspend fun load() {
        viewModel.getDalraVanUseCases.fetchHotSpots().collectLatest { dalraVanCollector.collect(it) }
    }
}
