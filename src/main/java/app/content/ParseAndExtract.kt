/*
 * Parses a JsonElement into ResponseWrapper with the shared Gson and returns its value, or null
 * when parsing yields null.
 */
package app.content

import bookmodel.ResponseWrapper
import com.google.gson.JsonElement
import app.storage.GsonProvider

class ParseAndExtract(
    private val owner: ServiceHolder,
) : (Any?) -> Any? {

    override fun invoke(json: Any?): Any? = GsonProvider.gson.fromJson(
        json as JsonElement,
        ResponseWrapper::class.java
    )?.value
}
