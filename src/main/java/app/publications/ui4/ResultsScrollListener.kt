/*
 * Marks search loading as finished whenever the results list scrolls vertically.
 */
package app.publications.ui4

import androidx.recyclerview.widget.RecyclerView
import search.SearchViewModel

class ResultsScrollListener(
    private val viewModel: SearchViewModel
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy != 0) {
            // postValue queues the update for the main thread instead of applying it at once.
            viewModel.searchLoading.postValue(false)
        }
    }
}
