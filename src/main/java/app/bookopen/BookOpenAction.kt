package app.bookopen

import android.app.Activity
import bookmodel.BookContentAvailability
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.catalog.books.data.exception.BookNotAvailableException
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import mylibrary.book.MyLibraryBookItem

/**
 * Opens a library book once its content availability is known; an unavailable book, or a library
 * item without its book, shows why it can't be opened.
 */
class BookOpenAction(
    private val helper: OpenBookHelper,
    private val book: MyLibraryBookItem,
    private val activity: Activity,
    private val fragment: RouterFragment?,
    private val subscriptions: CompositeDisposable
) : Consumer<BookContentAvailability> {

    override fun accept(availability: BookContentAvailability) {
        val libraryBook = book.libraryBook
        if (libraryBook == null || availability is BookContentAvailability.Unavailable) {
            helper.showPurchaseError(activity, fragment, BookNotAvailableException())
        } else {
            helper.openBookDetails(libraryBook, activity, fragment, subscriptions)
        }
    }
}
