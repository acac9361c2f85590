package app.retry

import app.catalog4.PublicationsViewModel
import io.reactivex.Flowable
import org.reactivestreams.Publisher

/**
 * Decides how a failed catalog load of [owner] is retried: each failure resubscribes the load,
 * up to [maxRetries] times, only while the owner has a current service; past that, or without a
 * service, the last failure ends the stream.
 */
class RetryHandler(
    private val owner: PublicationsViewModel,
    private val maxRetries: Int
) : (Flowable<Throwable>) -> Publisher<*> {

    override fun invoke(errors: Flowable<Throwable>): Publisher<*> {
        var attempts = 0
        return errors.flatMap { error ->
            attempts++
            if (attempts > maxRetries || owner.serviceManager.getCurrentService() == null) {
                Flowable.error<Int>(error)
            } else {
                Flowable.just(attempts)
            }
        }
    }
}
