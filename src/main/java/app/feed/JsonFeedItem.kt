/*
 * Carries a JSON block as pretty-printed text, rendered once at construction; the id is the item's
 * identity hash and the type Int.MAX_VALUE.
 */
package app.feed

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement

class JsonFeedItem(jsonElement: JsonElement) : ArticleItem {
    @JvmField val prettyJson: String =
        GsonBuilder().setPrettyPrinting().create().toJson(jsonElement)

    override fun getToken(): String? {
        return null
    }

    override fun getItemId(): Long {
        return this.hashCode().toLong()
    }

    override fun getType(): Int {
        return Int.MAX_VALUE
    }
}
