package app.library2

import app.library.MyLibraryItem
import java.util.concurrent.Callable

class LibraryItemsLoader(private val viewModel: LibraryViewModel) : Callable<List<MyLibraryItem>> {
    override fun call(): List<MyLibraryItem> {
        with(viewModel) {
            // These clear the view model's lists, not the local list below, so the selection is
            // dropped on every reload.
            selectedBooks.clear()
            items.clear()

            // Every catalog item must be a MyLibraryItem, or the cast throws.
            val items = myLibraryCatalog.items.map { it as MyLibraryItem }
            return items.sortedWith(DescendingIndexComparator())
        }
    }
}
