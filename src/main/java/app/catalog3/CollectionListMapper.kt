package app.catalog3

import app.content.CollectionSource
import com.google.gson.JsonElement

object CollectionListMapper : Function1<Pair<String, JsonElement>, CollectionSource> {
    /**
     * The second value must be a JSON array; the first becomes the result's key.
     */
    override fun invoke(data: Pair<String, JsonElement>): CollectionSource {
        val supportedCollections = CollectionSource.fromArray(data.second.asJsonArray)
        supportedCollections.key = data.first
       return supportedCollections
    }
}
