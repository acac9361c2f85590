package app.data

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.google.gson.JsonArray

/**
 * A list of content collections as a service returns them, with the [key] it was loaded for
 * (a publication's cid), its display [name] and the [profileId] of the profile it belongs to.
 */
class CollectionSource(initialCapacity: Int = 10) : ArrayList<Collection>(initialCapacity) {

    var key: String? = null
    var name: String? = null
    var profileId: String? = null

    constructor(items: List<Collection>) : this(items.size) {
        addAll(items)
    }

    companion object {
        /** One collection per object of the array. */
        @JvmStatic
        fun fromJsonArray(array: JsonArray): CollectionSource {
            val source = CollectionSource(array.size())
            for (element in array) {
                source.add(Collection(element.asJsonObject))
            }
            return source
        }
    }
}
