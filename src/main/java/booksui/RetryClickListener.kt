package booksui

import android.view.View
import com.evsanor.pressreader.android.books.BookDetailsFragment

/** The retry button of the book details' loading view: loads the fragment's book again. */
class RetryClickListener(private val fragment: BookDetailsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.bookViewModel.loadBook(fragment.arguments?.getString(BookDetailsFragment.KEY_BOOK_ID) ?: "")
    }
}
