package rx.extensions

import app.actions.CompletionAction
import app.bundles.ConsumerAdapter
import app.bundles.FunctionAdapter3
import reactive.core.Completable
import reactive.core.Single
import reactive.disposables.CompositeDisposable
import reactive.disposables.Disposable
import reactive.handlers.CompletableErrorHandler
import reactive.handlers.SingleErrorHandler
import reactive.handlers.SuccessConsumer
import reactive.observers.CallbackCompletableObserver
import reactive.observers.ConsumerSingleObserver

/**
 * Subscribes immediately and returns the observer, so the caller can hold on to the subscription.
 */
fun Completable.subscribeMaybe(): CallbackCompletableObserver {
    val onComplete = CompletionAction()
    val onError = ConsumerAdapter(1, CompletableErrorHandler.INSTANCE)
    val observer = CallbackCompletableObserver(onError, onComplete)
    subscribe(observer)
    return observer
}

fun CompositeDisposable.addDisposable(disposable: Disposable) {
    add(disposable)
}

/**
 * Follows the same pattern as subscribeMaybe, but for Single: it subscribes at once and returns
 * the observer.
 */
fun Single<*>.subscribeObservable(): ConsumerSingleObserver<*> {
    val onSuccess = SuccessConsumer()
    val onError = FunctionAdapter3(2, SingleErrorHandler.INSTANCE)
    val observer = ConsumerSingleObserver(onSuccess, onError)
    subscribe(observer)
    return observer
}

/**
 * Maps 0..5 to 1..6, so 3 gives 4. Any other value, including negatives, falls back to 1.
 */
fun Int.toOneBasedValue(): Int {
    for (num in intArrayOf(1, 2, 3, 4, 5, 6)) {
        if (num - 1 == this) return num
    }
    return 1
}
