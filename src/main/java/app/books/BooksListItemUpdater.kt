/*
 * Replaces the catalog item whose category matches the given item, then updates that row's view in
 * place if its holder is currently bound.
 */
package app.books

import bookmodel.BooksListItem
import com.evsanor.pressreader.android.books.BooksListAdapter
import com.evsanor.pressreader.android.books.BooksListFragment
import com.evsanor.pressreader.android.books.BooksListItemView

class BooksListItemUpdater(private val fragment: BooksListFragment) : (BooksListItem) -> Unit {

    override fun invoke(item: BooksListItem) {
        (fragment.catalogRecyclerView?.adapter as? BooksListAdapter)?.apply {
            // Items are matched by category alone. With no match, the list is unchanged and
            // indexOf gives -1.
            val updatedList = items.map { if (it.category == item.category) item else it }
            val indexOfItem = updatedList.indexOf(item)
            items = updatedList
            (fragment.catalogRecyclerView?.findViewHolderForAdapterPosition(indexOfItem)
                ?.itemView as? BooksListItemView)?.apply {
                updateItem(item)
            }
        }
    }

}
