/*
 * Tells the grid how many spans each position takes. Full-width rows return spanCount, and every
 * other position returns 1, including any position when the recycler has no adapter.
 */
package app.publications.ui4

import androidx.recyclerview.widget.GridLayoutManager
import app.publications.list.PublicationDetailsAdapter
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView

class PublicationSpanSizeLookup(
    private val view: PublicationDetailsView,
    private val spanCount: Int,
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val adapter = view.itemsRecycler.adapter
        val type = adapter?.getItemViewType(position)
        // View types 14 and 15, and 16 in the grid adapter, take the whole row.
        val headerLarge = type == 14
            || type == 15
        val isFooter = adapter is PublicationDetailsAdapter && type == 16
        // With spanCount 3, a type 16 row in a PublicationDetailsAdapter gets 3, while type 16 in
        // any other adapter gets 1.
        return if (headerLarge || isFooter) {
            spanCount
        } else {
            1
        }
    }
}
