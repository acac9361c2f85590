package app.books.catalog

import com.google.gson.JsonElement
import rx.extensions.RxExtensions

class JsonSyncTrigger(private val owner: UiProviderManager) : (JsonElement?, Throwable?) -> Unit {
    override fun invoke(json: JsonElement?, error: Throwable?) {
        // A null result changes nothing: initialized, the emission and the ConfigWriter job are
        // all skipped.
        if (json != null) {
            owner.initialized = true
            owner.configSubject.c(json)

            val single = hv.p_2(ConfigWriter(owner, json))
                .r(qv.a_2.c)
            RxExtensions.subscribeObservable(single)
        }
    }
}
