/*
 * For each inserted range, queues a one-shot pre-draw listener so the inserted rows are animated
 * at the next draw, after layout has created their child views.
 */
package app.publications.ui4

import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView

class SearchArticlesRangeObserver(
    private val recyclerView: RecyclerView,
    private val articlesView: SearchResultsArticlesView,
) : RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        recyclerView.viewTreeObserver?.addOnPreDrawListener(
            StaggeredScaleInPreDrawListener(
                recyclerView,
                articlesView,
                positionStart,
                itemCount,
            )
        )
    }
}
