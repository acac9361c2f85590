package app.ads

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Stores the configs of a banner request in the repository's config file, in the
 * {"config": [...]} form ConfigLoader reads at the next start.
 */
class AdsMapper(private val repository: AdsRepository) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val array = JsonArray()
        (value as List<*>).forEach { array.add((it as AdConfig).toJson()) }
        val root = JsonObject()
        root.add("config", array)
        repository.context.openFileOutput(repository.configFileName, android.content.Context.MODE_PRIVATE).use {
            it.write(root.toString().toByteArray())
        }
        return value
    }
}
