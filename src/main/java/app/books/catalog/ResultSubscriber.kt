package app.books.catalog

import app.account.Resource
import app.subscription.SubscriptionResult
import hw.Function1

class ResultSubscriber(private val `$emitter`: rv.a_2<Resource<SubscriptionResult>>) : Function1<SubscriptionResult, Unit> {
    override fun invoke(result: SubscriptionResult) {
        // Every result becomes a SuccessResource; this handler has no failure branch.
        `$emitter`.c(Resource.SuccessResource(result, false))
    }
}
