/*
 * Maps a JSON element onto an ImageRef using a default Gson. A null element gives null.
 */
package app.catalog3

import app.articles2.ImageRef
import com.google.gson.Gson
import com.google.gson.JsonElement

object ConfigParser : Function1<JsonElement?, ImageRef?> {
    override fun invoke(data: JsonElement?): ImageRef? {
        return Gson().fromJson(data, ImageRef::class.java)
    }
}
