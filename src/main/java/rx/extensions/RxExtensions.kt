/*
 * Subscribes a Completable or a Single with no-op success handlers and sends errors to
 * LogErrorHandler, returning the observer so the caller can dispose it. The file also holds a
 * wrapper for adding to a CompositeDisposable and an index-to-position mapping.
 */
package rx.extensions

import app.bundles.ConsumerAdapter
import app.bundles.FunctionAdapter3
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.internal.observers.ConsumerSingleObserver
import publications.hub.LogErrorHandler

fun Completable.subscribeMaybe(): CallbackCompletableObserver {
    val onComplete = Functions.EMPTY_ACTION
    val onError = ConsumerAdapter(1, LogErrorHandler)
    val observer = CallbackCompletableObserver(onError, onComplete)
    subscribe(observer)
    return observer
}

fun CompositeDisposable.addDisposable(disposable: Disposable) {
    add(disposable)
}

fun Single<*>.subscribeObservable(): ConsumerSingleObserver<*> {
    val onSuccess = Functions.emptyConsumer<Any?>()
    val onError = FunctionAdapter3(2, LogErrorHandler)
    val observer = ConsumerSingleObserver(onSuccess, onError)
    subscribe(observer)
    return observer
}

fun Int.toOneBasedValue(): Int {
    // Indexes 0 to 5 map to 1 to 6, so 3 gives 4. Negative or larger values, such as 6, fall back
    // to 1.
    for (num in intArrayOf(1, 2, 3, 4, 5, 6)) {
        if (num - 1 == this) return num
    }
    return 1
}
