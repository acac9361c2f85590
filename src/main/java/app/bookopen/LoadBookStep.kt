package app.bookopen

import app.book.Book

class LoadBookStep(
    private val manager: OpenBookHelper,
    private val book: Book
) : (Unit) -> tu.r_2<Book> {
    /**
     * The Unit input is ignored; the captured book is resolved instead.
     */
    override fun invoke(
        unit: Unit
    ): tu.r_2<Book> {
        return manager.resolveBook(book)
    }
}
