/*
 * Sets up the service picker in a publication details row for the publication it is called with.
 * It asks OrderHelper for the services that can order the publication. It shows a spinner of those
 * services only when the view model finds no service for the current publication details and more
 * than one candidate exists. Otherwise it hides the spinner and clears the root's padding.
 * Selections go to a ServiceSelectionListener that shares the same adapter and view model.
 */
package app.publications.list

import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import app.account.OrderHelper
import app.gallery.ServiceProvider
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.publications.adapter.PublicationDetailsViewHolder
import com.evsanor.pressreader.android.publications.view.ServiceSelectionFrameLayout
import publications.hub.PublicationViewModel

class ServiceSpinnerBinder(
    private val holder: PublicationDetailsViewHolder,
    private val viewModel: PublicationViewModel
) : Function1<Publication2, Unit> {

    override fun invoke(publication: Publication2) {
        val viewHolder = holder
        val items = ArrayList<Service>()
        val available = OrderHelper.OrderState()
        available.newspaperCode = publication.cid
        // The order state seeded with the publication's cid is passed in alongside items, and its
        // service is read below as a fallback selection.
        OrderHelper.chooseService(publication, null, items, available)

        val root = viewHolder.itemView.findViewById<ServiceSelectionFrameLayout>(R.id.service_selection_root)
        val spinner = viewHolder.itemView.findViewById<Spinner>(R.id.service_spinner)

        // The spinner is offered only when no service matches the publication and several are available
        if (viewModel.serviceManager.findService(viewModel.publicationDetails?.cid) == null && items.size > 1) {
            spinner.visibility = View.VISIBLE
            // Bottom spacing is added only while the spinner is shown, and the else branch resets
            // it to zero.
            root.setPadding(0, 0, 0, viewHolder.itemView.context.resources
                .getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing))

            val adapter = ArrayAdapter(viewHolder.itemView.context, android.R.layout.simple_spinner_item, items)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinner.adapter = adapter
            spinner.onItemSelectedListener = ServiceSelectionListener(adapter, viewModel)
            // The initial choice falls back in order: the view model's current service, then the
            // order state's service, then the ServiceProvider default.
            val current = viewModel.currentService.value ?: available.service ?: ServiceProvider.getService()
            // Passing false selects the item without animation.
            spinner.setSelection(adapter.getPosition(current), false)
        } else {
            spinner.visibility = View.GONE
            root.setPadding(0, 0, 0, 0)
        }
    }
}
