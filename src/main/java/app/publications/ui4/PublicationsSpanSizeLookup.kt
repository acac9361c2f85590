/*
 * Tells the grid how many columns each search-result item spans: certain view types take a full
 * row and every other item takes one column.
 */
package app.publications.ui4

import androidx.recyclerview.widget.GridLayoutManager
import app.publications.list.SearchResultsAdapter
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView

class PublicationsSpanSizeLookup(
    private val view: SearchResultsPublicationsView,
    private val spanCount: Int
) : GridLayoutManager.SpanSizeLookup() {

    /**
     * Example with spanCount 3: view type 25 spans 3; view type 16 spans 3 under a
     * SearchResultsAdapter and 1 under any other adapter; any other type, or no adapter, spans 1.
     */
    override fun getSpanSize(position: Int): Int {
        val itemsRecycler = view.itemsRecycler
        // view types 25 and 16 (the latter only in the results adapter) take the whole row
        return itemsRecycler.adapter
            ?.getItemViewType(position)
            ?.let { viewType ->
                when (viewType) {
                    // Any other view type gives null, and a missing adapter also gives null; both
                    // fall through to the trailing elvis and yield 1.
                    25 -> spanCount
                    16 -> {
                        itemsRecycler.adapter
                            ?.let { adapter ->
                                if (adapter is SearchResultsAdapter) {
                                    spanCount
                                } else {
                                    1
                                }
                            }
                            ?: 1
                    }
                    else -> null
                }
            } ?: 1
    }
}
