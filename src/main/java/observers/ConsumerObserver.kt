/*
 * Adapts two Consumer callbacks to a Single's observer. The object is itself the AtomicReference
 * that holds the upstream Disposable, so disposing it cancels the Single, and either terminal
 * signal marks it disposed.
 */
package observers

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.Exceptions
import io.reactivex.functions.Consumer
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.atomic.AtomicReference

/**
 * Observes one Single: its value goes to [onSuccess], a failure to [onError] (logged when none is
 * given). Disposing it before the value arrives drops the value.
 */
class ConsumerObserver<T>(
    private val onSuccess: Consumer<in T>,
    private val onError: Consumer<in Throwable> = Consumer { logging.Logger.log(it) }
) : AtomicReference<Disposable>(), SingleObserver<T>, Disposable {

    override fun onSubscribe(d: Disposable) {
        // Keeps only the first upstream. A second one is disposed and reported to RxJavaPlugins as
        // a protocol violation.
        DisposableHelper.setOnce(this, d)
    }

    override fun onSuccess(value: T) {
        // The observer is marked disposed before the callback runs, so isDisposed is already true
        // once the Single has ended.
        lazySet(DisposableHelper.DISPOSED)
        try {
            onSuccess.accept(value)
        } catch (e: Throwable) {
            // No downstream receives a callback's failure. A fatal error is rethrown, and any
            // other goes to the global error handler.
            Exceptions.throwIfFatal(e)
            RxJavaPlugins.onError(e)
        }
    }

    override fun onError(e: Throwable) {
        lazySet(DisposableHelper.DISPOSED)
        try {
            onError.accept(e)
        } catch (inner: Throwable) {
            Exceptions.throwIfFatal(inner)
            RxJavaPlugins.onError(inner)
        }
    }

    override fun dispose() {
        DisposableHelper.dispose(this)
    }

    override fun isDisposed(): Boolean = get() === DisposableHelper.DISPOSED
}
