/*
 * Wraps one delegate for three RxJava roles. As a MaybeOnSubscribe it treats the delegate as a
 * Service and emits that service's loaded subscription status; as a Consumer or Function it treats
 * the delegate as a Kotlin function.
 */
package app.purchase

import com.evsanor.pressreader.android.core.Service
import kotlin.Function1
import app.catalog3.SubscriptionStatusLoader
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class ServiceResultObserver(val delegate: Any) : Consumer<Any?>,
    Function<Any?, Any?>, io.reactivex.MaybeOnSubscribe<Any?> {

    override fun subscribe(emitter: io.reactivex.MaybeEmitter<Any?>) {

        val result = SubscriptionStatusLoader.loadSubscriptionStatus(delegate as Service)
        if (result != null) {
            emitter.onSuccess(result)
        }
        // After a success the emitter is already disposed, so onComplete runs only when no result
        // was produced.
        emitter.onComplete()
    }

    /**
     * Fails with ClassCastException when the delegate is a Service rather than a function.
     */
    override fun apply(p0: Any?): Any? {
        return (delegate as Function1<Any?, Any?>).invoke(p0)
    }

    override fun accept(t: Any?) {
        (delegate as Function1<Any?, Any?>).invoke(t)
    }
}
