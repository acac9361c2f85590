/*
 * Click listener that asks the given BookDetailsFragment to open the stored book, using the
 * content availability captured when the listener was created.
 */
package app.books

import android.view.View

import com.evsanor.pressreader.android.books.BookDetailsFragment

import books.Book
import bookmodel.BookContentAvailability

internal class BookOpenClickListener internal constructor(
    val fragment: BookDetailsFragment,
    val book: Book,
    val contentAvailability: BookContentAvailability
) : View.OnClickListener {
    override fun onClick(view: View) {
        this.fragment.openBook(
            this.book,
            this.contentAvailability
        )
    }
}
