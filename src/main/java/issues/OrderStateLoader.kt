package issues

import app.account.OrderHelper
import app.issues.NewspaperDetailsViewModel
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import subscription.SubscriptionManager

/**
 * Settles the order screen's service once the active services are known: the service the screen
 * opened with is kept when it is active and carries the publication, otherwise the publication's
 * services decide (OrderHelper.chooseService). The subscription switch and the order state follow
 * the chosen service; a failure is shown to the reader. Runs off the main thread, since choosing
 * reads the database and may load a subscription status.
 */
class OrderStateLoader(private val viewModel: NewspaperDetailsViewModel) : Function1<List<Service>, Unit> {

    override fun invoke(activeServices: List<Service>) {
        val state = viewModel.result
        val current = state.service
        try {
            state.service = null
            OrderHelper.chooseService(viewModel.newspaper, current?.takeIf { it in activeServices }, ArrayList(), state)
        } catch (e: Exception) {
            timber.log.Timber.e(e)
            viewModel.showPopup.onNext(viewModel.dateFormatWrapper.context.getString(R.string.error_ordering_issue))
        }
        // A publication that no known service carries keeps the service the screen opened with.
        if (state.service == null) {
            state.service = current
        }
        state.isSubscribed = SubscriptionManager.findSubscription(state.service, state.newspaperCode) != null
        viewModel.favoriteSignal.onNext(state.isSubscribed)
        viewModel.refreshOrderState()
    }
}
