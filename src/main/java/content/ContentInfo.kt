package content

import app.layout2.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.google.gson.JsonElement
import comments.CommentsData
import io.reactivex.Single

/**
 * The comments of an article, as the service keeps them.
 */
object ContentInfo {

    /**
     * Requests the article's comment thread (by the article's id and issue) and reads it.
     */
    @JvmStatic
    fun load(service: Service?, article: Article): Single<CommentsData> {
        val request = ApiRequest(service, "articlecomments/GetComments")
        request.addQueryParameter("articleId", article.id)
        request.addQueryParameter("issueId", article.issueId)
        return request.get().map { json: JsonElement ->
            val data = CommentsData()
            data.populate(service, json.asJsonObject)
            data
        }
    }
}
