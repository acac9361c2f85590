/*
 * Forwards every scroll event of a RecyclerView to BooksRowView.handleScroll, both when the scroll
 * state changes and on each scrolled step; the new state and the dx and dy values are ignored.
 */
package app.publications.ui4

import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.view.BooksRowView

class BooksRowScrollListener(private val booksRowView: BooksRowView) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        BooksRowView.handleScroll(booksRowView, recyclerView)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        BooksRowView.handleScroll(booksRowView, recyclerView)
    }
}
