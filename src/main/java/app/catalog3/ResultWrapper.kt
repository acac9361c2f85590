/*
 * Wraps a JSON result in a new MediaMeta built from it.
 */
package app.catalog3

import media.MediaMeta
import com.google.gson.JsonElement

object ResultWrapper : Function1<JsonElement, MediaMeta> {
    override fun invoke(result: JsonElement): MediaMeta {
        return MediaMeta(result)
    }
}
