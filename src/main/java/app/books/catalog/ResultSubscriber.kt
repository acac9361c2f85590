/*
 * Publishes each subscription result as a success resource on a BehaviorSubject, which also
 * replays the latest value to later subscribers.
 */
package app.books.catalog

import app.account.Resource
import app.subscription.SubscriptionResult
import kotlin.Function1

class ResultSubscriber(private val `$emitter`: io.reactivex.subjects.BehaviorSubject<Resource<SubscriptionResult>>) : Function1<SubscriptionResult, Unit> {
    override fun invoke(result: SubscriptionResult) {
        `$emitter`.onNext(Resource.SuccessResource(result, false))
    }
}
