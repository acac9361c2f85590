package app.retry

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

/**
 * Hands a retry handler to retryWhen: the stream of failures goes in, and each item the handler
 * emits resubscribes the source.
 */
class RetryFunction(
    private val handler: (Flowable<Throwable>) -> Publisher<*>
) : Function<Flowable<Throwable>, Publisher<*>> {

    override fun apply(errors: Flowable<Throwable>): Publisher<*> = handler(errors)
}
