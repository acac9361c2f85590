package app.publications.ui

import listitems.ListItem
import listitems.PagedListItem

import androidx.compose.runtime.MutableState

internal class CanLoadMore(
    private val pager: e0.j0_2,
    private val state: m1_2<List<ListItem>>,
) : () -> Boolean {
    // True once the last visible entry reaches the last paged item
    override fun invoke(): Boolean {
        // Throws ClassCastException if pager.d holds anything other than an e0.b0_2.
        val refresh = (pager.d.value as e0.b0_2)
            .b()
            .lastOrNull()
        if (refresh != null) {
            val index = refresh.index
            val visible = state.value
            // This is the last index among PagedListItem entries only; -1 when there are none,
            // which returns false.
            val itemsSize = visible.filterIsInstance<PagedListItem>().lastIndex

            if (itemsSize == -1) return false

            return index >= itemsSize
        }
        return false
    }
}
