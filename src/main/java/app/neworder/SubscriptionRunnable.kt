/*
 * An RxJava Action that applies the pending request's service to the selected issue. It switches
 * to the child issue for that service, announces the selection, reloads subscriptions and all
 * data, then requests a rate-sorted newspaper list. The list is re-sorted on a computation thread
 * and delivered on the main thread to a presenter function. The subscription goes into the
 * presenter's disposables.
 */
package app.neworder

import app.ads.PresenterFunction
import app.books.FunctionConsumer
import app.books.catalog.ConsumerWrapper
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.ui.IssueEvent
import com.evsanor.pressreader.android.ui.IssuePresenter
import rx.extensions.addDisposable

class SubscriptionRunnable(private val viewModel: IssuePresenter) : io.reactivex.functions.Action {
    override fun run() {
        val state = viewModel.uiState
        // Without a selected issue or a requested service, nothing changes, not even
        // hasSupplements.
        val issue = state.mSelectedNewspaper ?: return
        val request = state.pendingRequest
        val service = request.service ?: return
        state.hasSupplements = false

        // Switch to the child issue that belongs to the requested service
        val children = issue.children
        // If no child matches the service, the parent issue stays selected.
        if (issue.serviceId != service.id && children != null) {
            for (child in children) {
                if (child.serviceId == service.id) {
                    state.mSelectedNewspaper = child
                    break
                }
            }
        }

        viewModel.sendEvent(IssueEvent.Selected(state.mSelectedNewspaper))
        viewModel.loadSubscriptions(null)
        viewModel.reloadAll()
        viewModel.sendEvent(IssueEvent.Reset)

        val filter = createAllFilter()
        filter.issue = state.currentIssue
        val currentService: Service? = state.mPreferedService
        // Without a preferred service, the filter keeps the service that createAllFilter set.
        if (currentService != null)
            filter.setService(currentService)
        filter.sortEnabled = true
        filter.sort = NewspaperFilter.SortType.Rate

        val newspapers = viewModel.catalogRepository.loadNewspapers(filter)
        // SortNewspapersAction re-sorts the emitted list in place by page count, descending. The
        // sort is stable, so the Rate order survives only among equal page counts.
        val single = io.reactivex.internal.operators.single.SingleDoOnSuccess(newspapers, ConsumerWrapper(SortNewspapersAction))
            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        // Errors go to RxJava's default error consumer.
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(FunctionConsumer(0, PresenterFunction(1, viewModel)), io.reactivex.internal.functions.Functions.ERROR_CONSUMER)
        single.subscribe(observer)
        // Registering the observer lets the presenter dispose the pending load.
        viewModel.disposables.addDisposable(observer)
    }
}
