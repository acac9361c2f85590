/*
 * Publishes a non-null JSON result to the owner's config subject. A null result is dropped, with
 * or without an error.
 */
package app.books.catalog

import com.google.gson.JsonElement

class JsonResultHandler(
    private val owner: UiProviderManager
) : (JsonElement?, Throwable?) -> Unit {
    override fun invoke(json: JsonElement?, error: Throwable?) {
        if (json != null) {
            owner.configSubject.onNext(json)
        }
    }
}
