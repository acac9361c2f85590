package app.cache

import com.google.gson.JsonElement
import repository.CacheRepository
import java.util.concurrent.Callable

/** Reads the JSON kept in the app's cache file [key]; a missing file throws. */
class CacheReader(private val key: String) : Callable<JsonElement> {
    override fun call(): JsonElement = CacheRepository.readCache(key)
}
