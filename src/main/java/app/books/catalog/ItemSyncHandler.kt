/*
 * Caches the fetched book catalog on the repository and adds to the local library database each
 * book it does not hold yet.
 */
package app.books.catalog

import books.Book
import app.di3.AppContext
import app.library.MyLibraryItem
import app.mylibrary.MyLibraryItemDbAdapter
import kotlin.Function1
import mylibrary.book.MyLibraryBookItem

class ItemSyncHandler(private val `$owner`: DefaultBooksRepository) : Function1<List<Book>, Unit> {
    override fun invoke(booksCatalogItems: List<Book>) {
        `$owner`.cachedBooks = booksCatalogItems
        booksCatalogItems.forEach {
            // A book is added only when no stored item shares its cid, so later syncs skip books
            // already saved.
            if (AppContext.getInstance().database.findItemsByCid(it.cid).isEmpty()) {
                val book: MyLibraryItem = MyLibraryBookItem(it, null)
                // The value returned by insert is set as lastModified before the item is saved.
                book.lastModified = MyLibraryItemDbAdapter.insert(book)
                AppContext.getInstance().database.save(book, false)
            }
        }
    }
}
