/*
 * Binds hub items to the recycler view when run. The first run creates a HubContract, stores it as
 * the fragment's hubLayout and installs it as the adapter. Later runs only rebind the stored
 * layout with the new items.
 */
package app.publications.ui2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment
import com.evsanor.pressreader.android.publications.model.HubItem
import app.publications.list.HubContract

class PublicationsHubListUpdater(
    private val view: View,
    private val fragment: PublicationsHubFragment,
    private val recyclerView: RecyclerView,
    private val items: List<Any>
) : Runnable {
    override fun run() {
        val layout = fragment.hubLayout
        val view = view
        val fragment = fragment
        val recyclerView = recyclerView
        val items = items
        if (layout == null) {
            val vm = fragment.viewModel
            val contract = HubContract(vm)
            contract.actionListener = HubActionHandler(fragment)
            // The contract is stored before binding, so the next run takes the rebind branch
            // instead of creating another adapter.
            fragment.hubLayout = contract
            // The measured width is 0 if this runs before the view is measured.
            contract.width = view.measuredWidth
            contract.bind(view.context, items)
            recyclerView.adapter = contract
        } else {
            layout.bind(recyclerView.context, items)
        }
    }
}
