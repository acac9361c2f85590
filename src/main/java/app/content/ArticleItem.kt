package app.content

import com.google.gson.JsonObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One saved copy of an article: the collection it is saved in ([id], from the entry's "id"), that
 * collection's [name] (filled in from the reader's collections) and when it was saved ("date";
 * now when the entry has none).
 */
class ArticleItem(json: JsonObject) {

    @JvmField
    val id: String? = json.get("id")?.takeUnless { it.isJsonNull }?.asString

    @JvmField
    var name: String? = null

    @JvmField
    val date: Date = json.get("date")?.takeUnless { it.isJsonNull }?.asString?.let { parseDate(it) } ?: Date()

    companion object {
        /** The names of the items' collections, joined with ", "; unnamed ones are left out. */
        @JvmStatic
        fun joinNames(items: List<ArticleItem>?): String =
            items.orEmpty().mapNotNull { it.name }.filter { it.isNotEmpty() }.joinToString(", ")

        private fun parseDate(text: String): Date? = try {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(text)
        } catch (e: ParseException) {
            null
        }
    }
}
