/*
 * Turns each Resource holding a Publication2 list into rows for the details recycler. Every
 * publication becomes a newspaper item, optional header rows go in front, and the loading footer
 * follows the resource's loading state.
 */
package app.publications.ui4

import androidx.lifecycle.Observer
import com.evsanor.pressreader.android.core.catalog.Publication2
import app.publications.list.PublicationDetailsAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView
import app.account.Resource
import app.account.isLoading
import publications.hub.PublicationViewModel

class PublicationDetailsObserver(
    private val view: PublicationDetailsView,
    private val viewModel: PublicationViewModel,
) : Observer<Resource<List<Publication2>>?> {
    override fun onChanged(it: Resource<List<Publication2>>?) {
        val resource = it
        // A null resource leaves both the list and the footer as they were.
        resource ?: return

        // The recycler must already hold a PublicationDetailsAdapter; the cast throws otherwise.
        val adapter = view.itemsRecycler.adapter as PublicationDetailsAdapter

        // If data is null, null is submitted and no headers are added.
        adapter.submitList(
            resource.data?.map<Publication2, HubItemView> {
                HubItemView.Publication(HubItem.Newspaper(it, false))
            }?.toMutableList()?.apply {
                if (viewModel.isLocalSource) {
                    add(0, HubItemView.ServiceSelectionHeader())
                }
                // This header is inserted at index 0 after the service header, so with both flags
                // set the order is AutoDownloadHeader, ServiceSelectionHeader, then the
                // publications.
                if (viewModel.showsLatestIssues) {
                    add(0, HubItemView.AutoDownloadHeader())
                }
            })
        adapter.setLoadingFooterVisible(resource.isLoading)
    }
}
