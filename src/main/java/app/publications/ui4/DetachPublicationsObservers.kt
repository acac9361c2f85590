/*
 * Unregisters the publications view and its session helper from the merged results LiveData and
 * the loading LiveData of the search view model.
 */
package app.publications.ui4

import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView
import search.SearchViewModel

class DetachPublicationsObservers(
    private val view: SearchResultsPublicationsView,
    private val viewModel: SearchViewModel
) : Function0<Unit> {

    override fun invoke() {
        // The layout action stores this as the view's onClear and invokes it before it registers
        // observers again.
        viewModel.mergedSource.removeObserver(view)
        viewModel.newspaperLoading.removeObserver(view.sessionHelper)
    }
}
