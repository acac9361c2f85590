package app.publications.ui

import listitems.ListItem
import listitems.PagedListItem

import androidx.compose.runtime.MutableState

internal class CanLoadMore(
    private val pager: androidx.compose.foundation.lazy.LazyListState,
    private val state: MutableState<List<ListItem>>,
) : () -> Boolean {
    // True once the last visible entry reaches the last paged item
    override fun invoke(): Boolean {
        val refresh = pager.layoutInfo
            .visibleItemsInfo
            .lastOrNull()
        if (refresh != null) {
            val index = refresh.index
            val visible = state.value
            // This is the index in the full list of the last PagedListItem entry; -1 when there are none,
            // which returns false.
            val itemsSize = visible.indexOfLast { it is PagedListItem }

            if (itemsSize == -1) return false

            return index >= itemsSize
        }
        return false
    }
}
