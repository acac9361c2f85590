/*
 * Opens a book's sample from the details screen. Before opening, it subscribes to completed book
 * downloads, keeps only those that pass BookEventSelector, and hands them on the main thread to a
 * BookEventHandler for this book.
 */
package app.books

import android.view.View
import app.events2.BookDownloadComplete as BookEvent
import books.Book
import bookmodel.BookContentAvailability
import com.evsanor.pressreader.android.books.BookDetailsFragment
import bus.EventBus
import app.di3.AppContext
import app.books.NonRestrictedFilter as BookEventSelector
import app.books.ReloadIfSameBook as BookEventHandler

class BookClickListener(private val fragment: BookDetailsFragment, private val book: Book) : View.OnClickListener {
    override fun onClick(v: View?) {
        val viewModel = fragment.bookViewModel
        val events = EventBus.observe(BookEvent::class.java).filter(BookEventSelector)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        // The subscription is held in the view model's disposables, so it stays active until they
        // are cleared. Each click adds one more subscription.
        viewModel.disposables.add(events.subscribe(BookEventHandler(viewModel, book)))
        fragment.openBook(book, BookContentAvailability.Sample)
    }
}
