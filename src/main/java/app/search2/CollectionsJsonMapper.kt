/*
 * Turns a batch of JSON responses into sets of collections, keyed by the given keys. The n-th key
 * in the set's iteration order is paired with the n-th response element.
 */
package app.search2

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection as PublicationCollection
import com.google.gson.JsonElement
import java.util.HashMap
import java.util.HashSet

class CollectionsJsonMapper (
    private val keys: Set<String>
)  :  Function1<Array<Any>,HashMap<String, HashSet<PublicationCollection>>> {

    // Each response element belongs to the key at the same position
    override fun invoke(response: Array<Any>): HashMap<String, HashSet<PublicationCollection>> {

        val resultMap = HashMap<String, HashSet<PublicationCollection>>(keys.size)

        // Fewer responses than keys throws an index error, and extra responses are ignored.
        var index = 0
        for (key in keys) {

            // Each element must be a JSON object holding a "collections" array; otherwise the cast
            // or the lookup throws.
            val collections = (response[index] as JsonElement).asJsonObject.get("collections").asJsonArray;

            // Equal collections within one response collapse into a single entry.
            var resultSet = HashSet<PublicationCollection>(collections.size())

            for (c in 0 until collections.size() ) {

                resultSet.add(PublicationCollection(collections[c].asJsonObject))
            }

            resultMap[key] = resultSet
            index++
        }

        return resultMap
    }
}
