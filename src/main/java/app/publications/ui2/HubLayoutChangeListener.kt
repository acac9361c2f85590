/*
 * Reacts to layout changes. When the list's measured width differs from the width cached on the
 * hub adapter, it stores the new width and notifies the adapter that every run of consecutive
 * publication rows has changed, so those rows are rebound for the new width.
 */
package app.publications.ui2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment
import com.evsanor.pressreader.android.publications.model.HubItemView

class HubLayoutChangeListener(
        fragment: PublicationsHubFragment,
        recyclerView: RecyclerView
    ) : View.OnLayoutChangeListener {

    private val fragment: PublicationsHubFragment
    private val recyclerView: RecyclerView

    init {
        this.fragment = fragment
        this.recyclerView = recyclerView
    }

    override fun onLayoutChange(v: View, changedLeft: Int, changedTop: Int, changedRight: Int, changedBottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // With no hub adapter yet, there is nothing to refresh.
        val adapter = fragment.hubLayout ?: return
        // An unchanged width does no work, so repeated layout passes at the same size cost
        // nothing.
        if (adapter.cachedWidth != recyclerView.measuredWidth) {
            adapter.cachedWidth = recyclerView.measuredWidth
            val itemCount = adapter.getItemCount()
            // -1 means no run of publication rows is open.
            var firstRowIndex = -1

            // Rebind each run of consecutive publication rows for the new width
            for (i in 0 until itemCount) {
                val item = adapter.getItem(i)
                if (item is HubItemView.PublicationsRow) {
                    if (firstRowIndex == -1) {
                        firstRowIndex = i
                    }
                } else if (firstRowIndex != -1) {
                    // For example, rows at 2, 3 and 4 followed by a non-row at 5 give
                    // notifyItemRangeChanged(2, 3).
                    val count = i - firstRowIndex
                    adapter.notifyItemRangeChanged(firstRowIndex, count)
                    firstRowIndex = -1
                }
            }

            // The loop only closes a run when it meets a non-row item, so a run that reaches the
            // end of the list is notified here.
            if (firstRowIndex != -1) {
                val remaining = adapter.getItemCount() - firstRowIndex
                adapter.notifyItemRangeChanged(firstRowIndex, remaining)
            }
        }
    }
}
