package data

import app.layout2.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.google.gson.JsonObject
import io.reactivex.Completable

/**
 * Saving an article to the reader's bookmarks, without picking a collection.
 */
object SavedArticles {

    /**
     * A signed-in reader keeps bookmarks on the service, and so does a device account without
     * signing in, as long as the service supports bookmarks.
     */
    @JvmStatic
    fun canSaveWithoutAccount(service: Service?): Boolean =
        service != null && service.bookmarksSupported && (service.isDeviceAccount || !service.isAnonymous)

    /**
     * Posts the article to the service's bookmarks; onSaved runs once the service has stored it.
     */
    @JvmStatic
    fun save(service: Service?, article: Article, onSaved: () -> Any?): Completable {
        val request = ApiRequest(service, "v1/articles/" + article.rootTitle + "/collections/")
        val body = JsonObject()
        body.addProperty("id", article.rootTitle)
        request.body = body.toString()
        return request.post()
            .ignoreElement()
            .doOnComplete { onSaved() }
    }
}
