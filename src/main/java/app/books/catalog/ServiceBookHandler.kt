/*
 * Forwards a service's subscription state to its subject as a success and then posts an
 * AccountChangedEvent on the event bus.
 */
package app.books.catalog

import app.account.Resource
import app.account.SubscriptionState
import bus.EventBus
import app.events2.AccountChangedEvent
import com.evsanor.pressreader.android.core.Service
import kotlin.Function1

class ServiceBookHandler(private val `$owner`: ServiceStateTracker, private val `$service`: Service, private val `$emitter`: io.reactivex.subjects.BehaviorSubject<Resource<SubscriptionState>>) : Function1<SubscriptionState, Unit> {
    override fun invoke(state: SubscriptionState) {
        // Results for a service no longer in the owner's subjects map are dropped, so they neither
        // emit nor post an event.
        if (`$owner`.subjects.containsKey(`$service`)) {
            `$emitter`.onNext(Resource.SuccessResource(state, false))
            EventBus.bus.post(AccountChangedEvent())
        }
    }
}
