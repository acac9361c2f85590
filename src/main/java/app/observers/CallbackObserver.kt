package app.observers

import io.reactivex.MaybeObserver
import io.reactivex.Observer
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.Exceptions
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.functions.Functions
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.atomic.AtomicReference

/**
 * Hands each item (or the single result) of an Observable, Single or Maybe to [onNext], a failure
 * to [onError] and the end of a stream to [onComplete]. A failing [onNext] ends the subscription
 * and goes to [onError]. Being a Disposable, it can be kept with the owner's subscriptions.
 */
class CallbackObserver<T> @JvmOverloads constructor(
    private val onNext: Consumer<in T>,
    private val onError: Consumer<in Throwable> = Functions.ON_ERROR_MISSING,
    private val onComplete: Action = Functions.EMPTY_ACTION
) : AtomicReference<Disposable>(), Observer<T>, SingleObserver<T>, MaybeObserver<T>, Disposable {

    override fun onSubscribe(d: Disposable) {
        DisposableHelper.setOnce(this, d)
    }

    override fun onNext(t: T) {
        if (isDisposed) {
            return
        }
        try {
            onNext.accept(t)
        } catch (e: Throwable) {
            Exceptions.throwIfFatal(e)
            get().dispose()
            onError(e)
        }
    }

    override fun onSuccess(t: T) {
        if (isDisposed) {
            return
        }
        lazySet(DisposableHelper.DISPOSED)
        try {
            onNext.accept(t)
        } catch (e: Throwable) {
            Exceptions.throwIfFatal(e)
            RxJavaPlugins.onError(e)
        }
    }

    override fun onError(e: Throwable) {
        if (isDisposed) {
            RxJavaPlugins.onError(e)
            return
        }
        lazySet(DisposableHelper.DISPOSED)
        try {
            onError.accept(e)
        } catch (inner: Throwable) {
            Exceptions.throwIfFatal(inner)
            RxJavaPlugins.onError(CompositeException(e, inner))
        }
    }

    override fun onComplete() {
        if (isDisposed) {
            return
        }
        lazySet(DisposableHelper.DISPOSED)
        try {
            onComplete.run()
        } catch (e: Throwable) {
            Exceptions.throwIfFatal(e)
            RxJavaPlugins.onError(e)
        }
    }

    override fun dispose() {
        DisposableHelper.dispose(this)
    }

    override fun isDisposed(): Boolean = get() === DisposableHelper.DISPOSED
}
