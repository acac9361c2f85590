/*
 * Relays filter button clicks, together with the clicked view, to the owner's action listener;
 * clicks are dropped while none is set.
 */
package app.publications.list

import android.view.View
import com.evsanor.pressreader.android.publications.view.FilterButtonsView
import filters.FilterItem

class FilterItemClickForwarder(private val owner: HubContract) : FilterButtonsView.Listener {
    override fun onItemClick(item: FilterItem, itemView: View) {
        owner.actionListener?.onFilterItemClick(item, itemView)
    }
}
