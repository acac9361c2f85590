/*
 * For a non-null JSON result, marks the owner initialized, publishes the JSON to its config
 * subject, then runs ConfigWriter with the owner and JSON. A null result is ignored.
 */
package app.books.catalog

import com.google.gson.JsonElement
import rx.extensions.subscribeObservable

class JsonSyncTrigger(private val owner: UiProviderManager) : (JsonElement?, Throwable?) -> Unit {
    override fun invoke(json: JsonElement?, error: Throwable?) {
        if (json != null) {
            owner.initialized = true
            owner.configSubject.onNext(json)

            // The Callable runs only once subscribed, and subscribeOn moves that work onto the IO
            // scheduler.
            val single = io.reactivex.internal.operators.single.SingleFromCallable(ConfigWriter(owner, json))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            single.subscribeObservable()
        }
    }
}
