package results

import androidx.recyclerview.widget.RecyclerView
import app.ui2.RecyclerViewExtensions
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView

/**
 * Asks for more interests while fewer than 20 cells are left below the visible ones; an unknown
 * (negative) count asks for nothing.
 */
class InterestsScrollListener(
    private val view: SearchResultsInterestsView
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val remaining = RecyclerViewExtensions.getRemainingItemCount(recyclerView)
        if (remaining in 0 until 20) {
            view.viewModelRef.get()?.refreshSuggestions()
        }
    }
}
