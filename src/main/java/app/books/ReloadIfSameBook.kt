/*
 * Handles a BookDownloadComplete event by calling loadBook again when the downloaded library item
 * has the same cid as the held book; events for any other cid are ignored.
 */
package app.books

import app.events2.BookDownloadComplete
import books.Book

internal class ReloadIfSameBook: Function1<BookDownloadComplete, Unit> {
    override fun invoke(event: BookDownloadComplete) {
        if (event.myLibraryItem.getCid() == book.getCid()) {
            viewModel.loadBook(book.getCid())
        }
    }
    
    internal constructor(viewModel: BookDetailsViewModel, book: Book) {
        this.book = book
        this.viewModel = viewModel
    }
    val book: Book
    val viewModel: BookDetailsViewModel
}
