package app.content

import com.google.gson.JsonElement
import app.storage.GsonProvider

class ListParser(
    private val owner: ServiceHolder,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        val value = p1 as JsonElement
        // The token keeps the BookPurchaseProduct element type that erasure would lose.
        val type = ListTypeToken().type
        return GsonProvider.gson.fromJson<List<*>>(value, type)
    }
}
