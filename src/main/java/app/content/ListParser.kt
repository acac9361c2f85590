/*
 * Parses a JsonElement into a list of BookPurchaseProduct with the shared Gson; input that is not
 * a JsonElement makes the cast throw.
 */
package app.content

import com.google.gson.JsonElement
import app.storage.GsonProvider

class ListParser(
    private val owner: ServiceHolder,
) : (Any?) -> Any? {

    override fun invoke(json: Any?): Any? {
        val value = json as JsonElement
        val type = ListTypeToken().type
        return GsonProvider.gson.fromJson<List<*>>(value, type)
    }
}
