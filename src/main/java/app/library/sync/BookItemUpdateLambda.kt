/*
 * For each fetched book, looks up the catalog item keyed "book_id_" plus the book's cid, stores
 * the book on it and updates it through MyLibraryItemDbAdapter. Books without a matching book item
 * are skipped, and a Single of Unit is returned afterwards.
 */
package app.library.sync

import app.mylibrary.MyLibraryItemDbAdapter
import books.Book
import mylibrary.book.MyLibraryBookItem

object BookItemUpdateLambda
    : Function1<List<Book>, Any> {

    override fun invoke(fetchedBooks: List<Book>) =
            fetchedBooks
                    .forEach { book ->
                        (app.di3.AppContext.getInstance()
                                .myLibraryCatalog
                                .getItem("book_id_" + book.cid) as? MyLibraryBookItem)
                                ?.run {
                                    libraryBook2 = book
                                    MyLibraryItemDbAdapter.update(this)
                                }
                    }
                    .run { io.reactivex.Single.just<Unit>(Unit) }
}
