/*
 * Converts a JSON element to a CollectionSource; asJsonArray throws unless the element is a JSON
 * array.
 */
package app.collections

import app.data.CollectionSource
import com.google.gson.JsonElement

object JsonArrayMapper : Function1<JsonElement, CollectionSource> {

    override fun invoke(json: JsonElement): CollectionSource {
        return CollectionSource.fromJsonArray(json.asJsonArray)
    }

}
