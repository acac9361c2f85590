package searchview

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView

/**
 * Keeps the article list at its top when rows are inserted above the first one while the user
 * was at the top, so new results show from their start.
 */
class ItemsDataObserver(
    private val recyclerView: RecyclerView,
    private val view: SearchResultsArticlesView
) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        if (positionStart != 0 || !view.isAttachedToWindow) return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (layoutManager.findFirstVisibleItemPosition() <= 0) {
            recyclerView.scrollToPosition(0)
        }
    }
}
