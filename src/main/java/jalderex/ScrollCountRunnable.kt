/*
 * Counts the list rows currently on screen and pushes that number into the view model's
 * countSubject. The layout manager must be a LinearLayoutManager or a subclass, or the cast
 * throws.
 */
package jalderex

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.issues.MyLibraryViewModel

class ScrollCountRunnable(
    private val recyclerView: RecyclerView,
    private val model: MyLibraryViewModel
) : Runnable {

    override fun run() {
        val myLibraryViewModel = model
        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisible = linearLayoutManager.findFirstVisibleItemPosition()
        val lastVisible = linearLayoutManager.findLastVisibleItemPosition()
        // NO_POSITION appears when nothing is laid out, and then no count is sent; with rows 3
        // through 7 visible, 7 - 3 + 1 = 5 is emitted.
        if (firstVisible != RecyclerView.NO_POSITION && lastVisible != RecyclerView.NO_POSITION) {
            myLibraryViewModel.countSubject.onNext(lastVisible - firstVisible + 1)
        }
    }
}
