package app.functions

import app.catalog3.DualFunction
import app.catalog3.fetchUserCollections
import com.evsanor.pressreader.android.core.Service
import media.MediaMeta

/**
 * Kind 2: loads the collections of the profile a MediaMeta names from the service held in
 * [target], and pairs them with the profile's id (a Single of Pair<String, JsonElement>).
 */
class ObserverFunction(private val kind: Int, private val target: Any) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val owner = value as MediaMeta
        val service = target as Service
        val pairing = DualFunction(0, owner)
        return service.fetchUserCollections(owner.id).map { json -> pairing(json) }
    }
}
