package app.rxutils

import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * Subscribes to [source] for its side effects only: the value is dropped and a failure is logged
 * instead of reaching the global error handler.
 */
fun <T> subscribeQuietly(source: Single<T>): Disposable =
    source.subscribe({ }, { logging.Logger.log(it) })
