/*
 * Ignores its Unit input and resolves the book captured at construction through the helper.
 */
package app.bookopen

import books.Book

class LoadBookStep(
    private val manager: OpenBookHelper,
    private val book: Book
) : (Unit) -> io.reactivex.Single<Book> {
    override fun invoke(
        unit: Unit
    ): io.reactivex.Single<Book> {
        return manager.resolveBook(book)
    }
}
