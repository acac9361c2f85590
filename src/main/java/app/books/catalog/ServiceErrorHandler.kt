/*
 * Turns a failed subscription request for a service into a connection-error resource on that
 * service's subject.
 */
package app.books.catalog

import app.account.Resource
import app.account.SubscriptionState
import app.ui2.toConnectionError
import com.evsanor.pressreader.android.core.Service
import kotlin.Function1

class ServiceErrorHandler (private val `$owner`: ServiceStateTracker, private val `$service`: Service, private val `$emitter`: io.reactivex.subjects.BehaviorSubject<Resource<SubscriptionState>>) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        // Errors for a service no longer in the owner's subjects map are dropped.
        if (`$owner`.subjects.containsKey(`$service`)) {
            `$emitter`.onNext(throwable.toConnectionError<SubscriptionState>(`$owner`.context))
        }
    }
}
