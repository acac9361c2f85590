package app.more

import android.net.Uri
import com.google.gson.JsonElement

/**
 * Reads the link out of a direct-link reply ("url"). With a [linkId] (kind 3: the link of one
 * comment of an article) the link points at that comment through its "comment" parameter.
 */
class BookDetailsViewModel(val kind: Int, private val linkId: String?) :
    io.reactivex.functions.Function<JsonElement, String> {

    override fun apply(json: JsonElement): String {
        val url = json.asJsonObject.get("url").asString
        return if (kind == 3 && !linkId.isNullOrEmpty()) {
            Uri.parse(url).buildUpon().appendQueryParameter("comment", linkId).build().toString()
        } else {
            url
        }
    }
}
