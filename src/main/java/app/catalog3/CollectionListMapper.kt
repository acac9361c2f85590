/*
 * Builds a CollectionSource from the JSON array in the pair's second part and sets its key to the
 * pair's first part.
 */
package app.catalog3

import app.data.CollectionSource
import com.google.gson.JsonElement

object CollectionListMapper : Function1<Pair<String, JsonElement>, CollectionSource> {
    override fun invoke(data: Pair<String, JsonElement>): CollectionSource {
        val supportedCollections = CollectionSource.fromJsonArray(data.second.asJsonArray)
        supportedCollections.key = data.first
       return supportedCollections
    }
}
