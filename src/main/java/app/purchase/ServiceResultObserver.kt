package app.purchase

import com.evsanor.pressreader.android.core.Service
import kotlin.Function1
import app.catalog3.SubscriptionStatusLoader
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class ServiceResultObserver(val delegate: Any) : Consumer<Any?>,
    Function<Any?, Any?> {

    fun emitResult(emitter: io.reactivex.MaybeEmitter<Any?>) {

        val result = SubscriptionStatusLoader.loadSubscriptionStatus(delegate as Service)
        val observer = emitter.b
        if (result != null) {
            // Check, then getAndSet: only the caller that swaps in DISPOSED notifies, so each
            // signal is delivered at most once.
            if (emitter.get() !== io.reactivex.internal.disposables.DisposableHelper.DISPOSED) {
                val andSet = emitter.getAndSet(io.reactivex.internal.disposables.DisposableHelper.DISPOSED) as io.reactivex.disposables.Disposable?
                if (andSet !== io.reactivex.internal.disposables.DisposableHelper.DISPOSED) {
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
        if (emitter.get() !== io.reactivex.internal.disposables.DisposableHelper.DISPOSED) {
            val andSet = emitter.getAndSet(io.reactivex.internal.disposables.DisposableHelper.DISPOSED) as io.reactivex.disposables.Disposable?
            if (andSet !== io.reactivex.internal.disposables.DisposableHelper.DISPOSED) {
                try {
                    observer.onComplete()
                } finally {
                    andSet?.dispose()
                }
            }
        }

    }

    override fun apply(p0: Any?): Any? {
        return (delegate as Function1<Any?, Any?>).invoke(p0)
    }

    override fun accept(t: Any?) {
        (delegate as Function1<Any?, Any?>).invoke(t)
    }
}
