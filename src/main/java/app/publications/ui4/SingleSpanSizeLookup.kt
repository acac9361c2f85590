package app.publications.ui4

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Every cell takes one span of the grid.
 */
class SingleSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = 1
}
