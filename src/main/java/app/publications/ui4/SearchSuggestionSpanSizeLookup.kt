package app.publications.ui4

import androidx.recyclerview.widget.GridLayoutManager
import app.publications.list.SearchSuggestionsAdapter
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView

/**
 * On the two-column suggestions grid, title rows take the whole row and suggestions one column.
 */
class SearchSuggestionSpanSizeLookup(private val view: SearchSuggestionsView) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val adapter = view.itemsRecycler.adapter
        val layoutManager = view.itemsRecycler.layoutManager as? GridLayoutManager
        return if (adapter?.getItemViewType(position) == SearchSuggestionsAdapter.ViewType.Title.ordinal) {
            layoutManager?.spanCount ?: 1
        } else {
            1
        }
    }
}
