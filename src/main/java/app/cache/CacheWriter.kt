package app.cache

import com.google.gson.JsonElement
import io.reactivex.functions.Consumer
import repository.CacheRepository

/**
 * Keeps each received JSON in the cache file [key] (the repository's file store), so it can be
 * read back with [CacheReader] while it is fresh. Nothing is written while [enabled] is false.
 */
class CacheWriter(
    private val cache: CacheRepository,
    private val enabled: Boolean,
    private val key: String
) : Consumer<JsonElement> {
    override fun accept(json: JsonElement) {
        if (enabled) {
            cache.write(key, json)
        }
    }
}
