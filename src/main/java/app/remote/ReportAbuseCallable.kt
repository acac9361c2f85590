package app.remote

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.google.gson.JsonElement
import java.util.concurrent.Callable

/**
 * Reports a comment through the older API: the ids and the index of the chosen reason go as query
 * parameters. Runs the request on the calling thread.
 */
class ReportAbuseCallable(
    private val articleId: String?,
    private val commentId: String?,
    private val reason: Int,
    private val service: Service?
) : Callable<JsonElement> {
    override fun call(): JsonElement {
        val request = ApiRequest(service, "articlecomments/AbuseReport")
        request.addQueryParameter("articleId", articleId)
        request.addQueryParameter("commentId", commentId)
        request.addQueryParameter("action", reason.toString())
        return request.get().blockingGet()
    }
}
