package decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the cells of a grid laid out in [columnCount] columns: each gap between two columns is
 * split over the cells beside it. With one column nothing is added.
 */
class ColumnItemDecoration : RecyclerView.ItemDecoration() {

    var columnCount = 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, 0)
        if (columnCount <= 1) return
        val params = view.layoutParams as? GridLayoutManager.LayoutParams ?: return
        // Rows that span the whole width keep their own margins.
        if (params.spanSize >= columnCount) return
        val gap = (GAP_DP * view.resources.displayMetrics.density).toInt()
        val column = params.spanIndex % columnCount
        outRect.left = gap * column / columnCount
        outRect.right = gap - gap * (column + 1) / columnCount
    }

    private companion object {
        const val GAP_DP = 16
    }
}
