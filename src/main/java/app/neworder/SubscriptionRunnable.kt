package app.neworder

import app.ads.PresenterFunction
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.ui.IssueEvent
import com.evsanor.pressreader.android.ui.IssuePresenter

class SubscriptionRunnable(private val viewModel: IssuePresenter) : xu.a_2 {
    override fun run() {
        val state = viewModel.uiState
        // These early returns happen before hasSupplements is reset.
        val issue = state.mSelectedNewspaper ?: return
        val request = state.pendingRequest
        val service = request.service ?: return
        state.hasSupplements = false

        // Switch to the child issue that belongs to the requested service
        val children = issue.children
        // This switches only when the parent's service differs. The first matching child wins.
        // With no match the parent stays selected.
        if (issue.serviceId != service.id && children != null) {
            for (child in children) {
                if (child.serviceId == service.id) {
                    state.mSelectedNewspaper = child
                    break
                }
            }
        }

        // Sends the selection after any switch, so it may be a child issue.
        viewModel.sendEvent(IssueEvent.Selected(state.mSelectedNewspaper))
        viewModel.loadSubscriptions(null)
        viewModel.reloadAll()
        viewModel.sendEvent(IssueEvent.Reset)

        val filter = createAllFilter()
        filter.issue = state.currentIssue
        val currentService: Service? = state.mPreferedService
        // Without a preferred service the filter keeps createAllFilter's service setting.
        if (currentService != null)
            filter.setService(currentService)
        filter.sortEnabled = true
        filter.sort = NewspaperFilter.SortOrder.Rate

        val newspapers = viewModel.newspaperAdapter.loadNewspapers(filter)
        // The loaded list goes through SortNewspapersAction before reaching the presenter.
        val single = hv.k_2(newspapers, ConsumerWrapper(SortNewspapersAction))
            .r(qv.a_2.b)
            .l(uu.a_2.a())
        val observer = bv.g_2(FunctionConsumer(0, PresenterFunction(1, viewModel)), zu.a_2.e)
        single.d(observer)
        // The observer is registered with the view model's disposables.
        ea.d0_2.a(viewModel.disposables, observer)
    }
}
