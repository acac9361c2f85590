package app.books.catalog

import app.account.Resource
import app.account.SubscriptionState
import app.ui2.toConnectionError
import com.evsanor.pressreader.android.core.Service

/**
 * Turns a failed subscription-state load of [service] into a connection error on its subject, so
 * the next loadServiceState call requests it again.
 */
class SubscriptionStateErrorHandler(
    private val tracker: ServiceStateTracker,
    private val service: Service,
    private val subject: io.reactivex.subjects.BehaviorSubject<Resource<SubscriptionState>>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val error = value as Throwable
        subject.onNext(error.toConnectionError(tracker.context))
    }
}
