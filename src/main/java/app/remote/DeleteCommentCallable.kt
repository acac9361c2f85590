package app.remote

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import comments.ArticleComment
import io.reactivex.functions.Action

/**
 * Deletes a comment through the older API, which takes the ids as query parameters instead of a
 * form body. Runs the request on the calling thread.
 */
class DeleteCommentCallable(
    private val comment: ArticleComment,
    private val service: Service?,
    private val issueId: String?,
    private val articleId: String?
) : Action {
    override fun run() {
        val request = ApiRequest(service, "articlecomments/DeleteComment")
        request.addQueryParameter("issueId", issueId)
        request.addQueryParameter("articleId", articleId)
        request.addQueryParameter("postId", comment.id)
        request.get().blockingGet()
    }
}
