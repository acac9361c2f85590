/*
 * Parses a JsonElement into BookAccessStatus and calls validate on it; when Gson yields null,
 * BookAccessStatus(false, 30) is returned instead.
 */
package app.content

import bookmodel.BookAccessStatus
import com.google.gson.JsonElement
import app.storage.GsonProvider

class ParseWithDefault(
    private val owner: ServiceHolder,
) : (Any?) -> Any? {

    override fun invoke(json: Any?): Any? = GsonProvider.gson.fromJson(
        json as JsonElement,
        BookAccessStatus::class.java
    )?.also { it.validate() } ?: BookAccessStatus(false, 30)
}
