package app.content

import app.books.BookActiveSubscription
import app.storage.GsonProvider
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

/**
 * Parses the effective licences reply: a list of active subscriptions, given as an array or
 * under "items".
 */
class EffectiveLicensesParser(
    private val owner: ServiceHolder,
) : (JsonElement) -> List<BookActiveSubscription> {
    override fun invoke(json: JsonElement): List<BookActiveSubscription> {
        val items = if (json.isJsonObject) json.asJsonObject.get("items") else json
        if (items == null || !items.isJsonArray) return emptyList()
        val type = object : TypeToken<List<BookActiveSubscription>>() {}.type
        return GsonProvider.gson.fromJson<List<BookActiveSubscription>>(items, type) ?: emptyList()
    }
}
