/*
 * Updates a BookDetailsFragment's download controls from a NewspaperDownloadViewModel state.
 * Content availability is read from the fragment's book view model. For samples or unavailable
 * content, the progress view is hidden; otherwise it is shown and bound to a new download view
 * model for the library book. The action buttons are then updated with the same availability.
 */
package app.books

import android.view.View
import app.account.Resource
import app.catalog.item.NewspaperDownloadViewModel
import bookmodel.BookContentAvailability
import com.evsanor.pressreader.android.books.BookDetailsFragment
import mylibrary.book.MyLibraryBookItem

class DownloadProgressRenderer(
    private val fragment: BookDetailsFragment
) : (NewspaperDownloadViewModel.State) -> Unit {
    override fun invoke(state: NewspaperDownloadViewModel.State) {
        val book = state.item as? MyLibraryBookItem

        with(fragment) {
            // Availability is Unknown unless the details live data holds a success resource, so
            // loading, error and empty states all hide the progress view.
            val availability = (this@with.bookViewModel.bookDetailsLiveData.value
                    as? Resource.SuccessResource<BookDetailsViewModel.BookDetailsState>)
                ?.data
                ?.contentAvailability ?: BookContentAvailability.Unknown

            // Only Downloadable and Available count; for example, Unknown gives false, and the
            // progress view is hidden even for a non-sample state.
            val isAvailable = availability is BookContentAvailability.Downloadable
                    || availability is BookContentAvailability.Available

            if (state.isSample || !isAvailable) {
                    this@with.downloadProgress?.visibility = View.GONE
            } else {
                this@with.downloadProgress?.run {
                    visibility = View.VISIBLE
                    // Binding happens only when the state item is a MyLibraryBookItem with a library
                    // book; otherwise the progress view stays visible but unbound.
                    book?.libraryBook?.run {
                        bind(
                            NewspaperDownloadViewModel(
                                this,
                                this@with.bookViewModel.disposables,
                                this@with.bookViewModel.booksRepository,
                                DownloadStateHandler(
                                    this@with.bookViewModel,
                                    this
                                )
                            )
                        )
                    }
                }
            }

            // Buttons are updated whether the progress view was hidden or shown, but only when the
            // state item is a MyLibraryBookItem with a library book.
            book?.libraryBook?.run {
                updateButtons(
                    book = this,
                    contentAvailability = availability
                )
            }
        }
    }
}
