package app.billing2

import analytics.AnalyticsEvents
import androidx.lifecycle.MutableLiveData
import app.auth.AuthorizedViewModel
import app.events2.RefreshEvent
import app.events2.ServiceEvent as ServiceChangedEvent
import app.flow.IssueRepository
import bus.EventBus
import com.android.billingclient.api.Purchase
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable

/**
 * The state of buying one issue, shared by the screens that sell issues: the server's answer for
 * the issue (getIssueResponse), the purchase result and the loading and subscription flags. It
 * reloads the issue when a refresh is posted and follows a change of the service. Subclasses load
 * the content and open or confirm the issue.
 */
abstract class IssuesViewModel(
    @JvmField val analyticsTracker: AnalyticsEvents,
    @JvmField val issueRepository: IssueRepository,
    @JvmField val purchaseValidator: PurchaseValidator,
    private val issueResponse: GetIssuesResponse,
) : AuthorizedViewModel() {

    /** Checks the store's purchases of the products with the server. */
    interface PurchaseValidator {
        fun validate(service: Service?, products: String): Completable
    }

    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val requiresSubscription = MutableLiveData<Boolean>()

    /** The outcome of the last purchase: a Success of a PurchaseState, or a ResultWrapper error. */
    @JvmField
    val purchaseResult = MutableLiveData<Any>()

    @JvmField
    val disposables = CompositeDisposable()

    init {
        val refreshHandler = IssueActionHandler(0, this)
        disposables.add(EventBus.instance.listen(RefreshEvent::class.java).subscribe { refreshHandler(it) })
        val serviceFilter = EventFilter(0, this)
        val serviceUpdater = StateUpdater(0, this)
        disposables.add(
            EventBus.instance.listen(ServiceChangedEvent::class.java)
                .filter { serviceFilter(it) as Boolean }
                .subscribe { serviceUpdater(it) }
        )
    }

    fun getIssueResponse(): GetIssuesResponse = issueResponse

    /** Shows the issue's content again; [forceRefresh] reloads what is cached. */
    abstract fun loadContent(forceRefresh: Boolean)

    /** Opens the bought issue. */
    abstract fun handleIssueAccess()

    /** Tells the user the purchase went through without opening the issue. */
    abstract fun showConfirmation()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object {
        /** Reports a bought issue to analytics. */
        @JvmStatic
        fun trackPurchase(state: IssuesViewModel, purchase: Purchase) {
            state.analyticsTracker.trackSingleIssuePurchased()
        }
    }
}
