package app.catalog3

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.google.gson.JsonElement
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The collections service: the reader's collections, the collections an app offers, and removing
 * an article from the reader's collections.
 */
object CollectionRequests {

    /** The reader's collections, as a JSON array. */
    @JvmStatic
    fun fetchCollections(service: Service?): Single<JsonElement> =
        ApiRequest(service, "v1/collections/").get()

    /** The collections the app offers (its topics), as a JSON array; appName picks the app. */
    @JvmStatic
    fun fetchUserCollections(service: Service?, appName: String?): Single<JsonElement> {
        val request = ApiRequest(service, "v1/collections/")
        request.addQueryParameter("appName", appName)
        return request.get()
    }

    /** Removes the article (by its root title) from every collection it is saved in. */
    @JvmStatic
    fun deleteArticleCollections(service: Service?, articleId: String?): Completable {
        val request = ApiRequest(service, "v1/articles/$articleId/collections/")
        request.method = "DELETE"
        return request.execute().ignoreElement()
    }
}

/** The public collections of a social profile, as a JSON array. */
fun Service.fetchUserCollections(profileId: String?): Single<JsonElement> =
    ApiRequest(this, "v1/profiles/$profileId/collections/").get()
