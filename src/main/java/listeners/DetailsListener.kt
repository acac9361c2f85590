package listeners

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.fragment.PublicationsListFragment
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar

/**
 * A filter changed from the publications list toolbar (a new sort order): the list searches again
 * with it. The toolbar's own listener is kept for the toolbar's other actions.
 */
class DetailsListener(
    private val fragment: PublicationsListFragment,
    private val toolbarListener: PublicationsListToolbar.Listener?
) : PublicationsListToolbar.DetailsListener {

    override fun onFilterChanged(filter: NewspaperFilter) {
        val viewModel = fragment.viewModel
        viewModel.searchRepository.filter = filter
        viewModel.search(viewModel.query)
    }
}
