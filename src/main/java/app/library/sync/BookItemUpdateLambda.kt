package app.library.sync

import app.mylibrary.MyLibraryItemDbAdapter
import books.Book
import mylibrary.book.MyLibraryBookItem

object BookItemUpdateLambda
    : functions.Function1<List<Book>, Any> {

    // Each returned book updates the stored item keyed "book_id_" plus its cid; books with no
    // matching item are skipped. The result is always a single Unit.
    override fun invoke(p1: List<Book>) =
            p1
                    .forEach { book ->
                        (app.di3.AppContext.getInstance()
                                .myLibraryCatalog
                                .getItem("book_id_" + book.cid) as? MyLibraryBookItem)
                                ?.run {
                                    setLibraryBook(book)
                                    MyLibraryItemDbAdapter.update2(this)
                                }
                    }
                    .run { reactive.Single.just<basics.Unit>(basics.Unit) }
}
