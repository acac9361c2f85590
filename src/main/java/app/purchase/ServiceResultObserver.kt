package app.purchase

import com.evsanor.pressreader.android.core.Service
import hw.l_2
import app.catalog3.SubscriptionStatusLoader
import xu.e_2
import xu.i_2

class ServiceResultObserver(val delegate: Any) : e_2<Any?>,
    i_2<Any?, Any?> {

    fun emitResult(emitter: ev.c_2.a_2<Any?>) {

        val result = SubscriptionStatusLoader.loadSubscriptionStatus(delegate as Service)
        val observer = emitter.b
        if (result != null) {
            // Check, then getAndSet: only the caller that swaps in DISPOSED notifies, so each
            // signal is delivered at most once.
            if (emitter.get() !== yu.b_2.DISPOSED) {
                val andSet = emitter.getAndSet(yu.b_2.DISPOSED) as vu.b_2?
                if (andSet !== yu.b_2.DISPOSED) {
                    try {
                        // finally disposes the previous resource even if onSuccess throws.
                        observer.onSuccess(result)
                    } finally {
                        andSet?.dispose()
                    }
                }
            }
        }

        // After a success the emitter is already DISPOSED, so onComplete runs only when no result
        // was produced.
        if (emitter.get() !== yu.b_2.DISPOSED) {
            val andSet = emitter.getAndSet(yu.b_2.DISPOSED) as vu.b_2?
            if (andSet !== yu.b_2.DISPOSED) {
                try {
                    observer.onComplete()
                } finally {
                    andSet?.dispose()
                }
            }
        }

    }

    override fun apply(p0: Any?): Any? {
        return (delegate as l_2<Any?, Any?>).invoke(p0)
    }

    override fun accept(t: Any?) {
        (delegate as l_2<Any?, Any?>).invoke(t)
    }
}
