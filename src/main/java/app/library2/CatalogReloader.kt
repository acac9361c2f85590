package app.library2

import app.ui.ListItem
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * Reloads the library's items on each merge request: LibraryItemsLoader reads them newest first,
 * and they become the view model's items and the list's rows.
 */
class CatalogReloader(private val viewModel: LibraryViewModel) : (Unit) -> Flowable<List<ListItem>> {
    override fun invoke(unit: Unit): Flowable<List<ListItem>> =
        Single.fromCallable(LibraryItemsLoader(viewModel))
            .map { items ->
                viewModel.items.addAll(items)
                items.map { ListItem(it) }
            }
            .toFlowable()
}
