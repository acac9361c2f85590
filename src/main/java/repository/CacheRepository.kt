package repository

import app.account.NetworkUtils
import app.di3.AppContext
import app.storage.FileIO
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import io.reactivex.Single
import java.io.File

/**
 * The reader's collections and the collections an article is saved in. The collections list is
 * kept in the app's file "collections_cache", so it can be shown offline.
 */
class CacheRepository {

    /**
     * The collections an article is saved in: a JSON object whose "collections" array holds one
     * entry per saved copy.
     */
    fun getArticleCollections(service: Service?, articleId: String?): Single<JsonElement> =
        loadArticleCollections(service, articleId)

    /**
     * The reader's collections. Online they are fetched and the cache file rewritten; offline the
     * cached copy is read.
     */
    fun getCollections(service: Service?): Single<JsonElement> {
        if (!NetworkUtils.isNetworkStateStable() && isCached(0L, COLLECTIONS_FILE)) {
            return Single.fromCallable { readCache(COLLECTIONS_FILE) }
        }
        return ApiRequest(service, "v1/collections/").get()
            .doAfterSuccess { json -> writeCache(COLLECTIONS_FILE, json) }
    }

    fun loadCollections(service: Service?): Single<JsonElement> = getCollections(service)

    /** Keeps the JSON in the cache file [key]. */
    fun write(key: String, json: JsonElement) = writeCache(key, json)

    companion object {
        const val COLLECTIONS_FILE = "collections_cache"

        @JvmStatic
        fun loadArticleCollections(service: Service?, articleId: String?): Single<JsonElement> =
            ApiRequest(service, "v1/articles/$articleId/collections/").get()

        /**
         * True when the cache file exists and, for a positive maxAgeMillis, is younger than that.
         * 0 accepts a copy of any age.
         */
        @JvmStatic
        fun isCached(maxAgeMillis: Long, key: String): Boolean {
            val file = cacheFile(key)
            if (!file.exists()) {
                return false
            }
            return maxAgeMillis <= 0L || Math.abs(System.currentTimeMillis() - file.lastModified()) < maxAgeMillis
        }

        /**
         * True when a copy younger than maxAgeMillis exists.
         */
        @JvmStatic
        fun isFresh(maxAgeMillis: Long, key: String): Boolean = maxAgeMillis > 0L && isCached(maxAgeMillis, key)

        @JvmStatic
        fun readCache(key: String): JsonElement {
            val text = AppContext.getInstance().context.openFileInput(key).use { FileIO.readText(it).toString() }
            return JsonParser().parse(text)
        }

        @JvmStatic
        fun writeCache(key: String, json: JsonElement) {
            AppContext.getInstance().context.openFileOutput(key, android.content.Context.MODE_PRIVATE)
                .use { it.write(json.toString().toByteArray()) }
        }

        private fun cacheFile(key: String): File = AppContext.getInstance().context.getFileStreamPath(key)
    }
}
