package app.books.catalog

import app.account.Resource
import app.account.SubscriptionState
import com.evsanor.pressreader.android.core.Service

/**
 * Publishes a loaded subscription state of [service] to its subject in the tracker.
 */
class SubscriptionStateHandler(
    private val tracker: ServiceStateTracker,
    private val service: Service,
    private val subject: io.reactivex.subjects.BehaviorSubject<Resource<SubscriptionState>>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val state = value as SubscriptionState
        subject.onNext(Resource.SuccessResource(state, false))
    }
}
