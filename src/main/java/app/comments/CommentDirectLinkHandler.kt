package app.comments

import app.flow.ThreadViewConsumer
import app.model.ArticleComment
import app.more.BookDetailsViewModel
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView

class CommentDirectLinkHandler(
    private val threadView: BaseCommentsThreadView,
    private val comment: ArticleComment
) : xu.e_2<JsonElement> {
    override fun accept(json: JsonElement?) {
        // Notifies the thread view before the request is built and subscribed.
        threadView.onRequestingDirectLink()
        val service = threadView.mService
        val articleId = threadView.mArticle.id
        val linkId = comment.linkId
        // The article id goes into the path, and the trailing slash is part of the endpoint.
        val request = ApiRequest(service, "v1/articles/$articleId/directlink/").get()
        val directLink = hv.r_2(request, BookDetailsViewModel(3, linkId))
        val observed = directLink.l(uu.a_2.a())
        val observer = bv.g_2(ThreadViewConsumer(2, threadView), DirectLinkErrorHandler())
        observed.d(observer)
        // Adding the observer to mDisposables lets it be disposed along with the thread view's
        // other subscriptions.
        threadView.mDisposables.b(observer)
    }
}
