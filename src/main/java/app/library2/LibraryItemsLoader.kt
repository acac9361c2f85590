package app.library2

import app.library.LibraryItem
import java.util.concurrent.Callable

class LibraryItemsLoader(private val viewModel: LibraryViewModel) : Callable<List<LibraryItem>> {
    override fun call(): List<LibraryItem> {
        with(viewModel) {
            // These clear the view model's lists, not the local list below, so the selection is
            // dropped on every reload.
            selectedBooks.clear()
            items.clear()

            // Every catalog item must be a LibraryItem, or the cast throws.
            val items = myLibraryCatalog.items.map { it as LibraryItem }
            return items.sortedWith(DescendingIndexComparator())
        }
    }
}
