package app.books

import app.events2.BookDownloadCompleteEvent
import books.Book

internal class ReloadIfSameBook: Function1<BookDownloadCompleteEvent, Unit> {
    /**
     * Reloads only when the finished download has this screen's cid. Events for other books are
     * ignored.
     */
    override fun invoke(event: BookDownloadCompleteEvent) {
        if (event.libraryItem.getCid() == book.getCid()) {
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
