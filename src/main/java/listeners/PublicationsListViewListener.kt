package listeners

import com.evsanor.pressreader.android.publications.fragment.PublicationsListFragment
import com.evsanor.pressreader.android.publications.view.PublicationsListView

/**
 * Near the end of a publications list its search runs again for the list's query, which brings
 * the next page.
 */
class PublicationsListViewListener(
    private val fragment: PublicationsListFragment
) : PublicationsListView.Listener {

    override fun onLoadMore() {
        val viewModel = fragment.viewModel
        viewModel.search(viewModel.query)
    }
}
