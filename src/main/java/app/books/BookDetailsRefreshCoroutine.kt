package app.books

import kotlinx.coroutines.CoroutineScope

/**
 * Publishes the loaded book sections, headed by the sponsor's co-branding banner once the hot
 * spot is known (DalraVanLoader).
 */
class BookDetailsRefreshCoroutine(
    private val viewModel: BooksListViewModel,
    private val result: BooksListViewModel.BooksListItemsWithAggregates,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        DalraVanLoader(viewModel, result).load()
    }
}
