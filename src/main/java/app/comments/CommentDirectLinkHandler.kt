/*
 * On each event it tells the thread view a direct link is being requested, then sends a GET to the
 * article's directlink endpoint. The JSON result is mapped through BookDetailsViewModel(3, linkId)
 * and delivered on the main thread to ThreadViewConsumer(2, threadView). Failures go to
 * DirectLinkErrorHandler.
 */
package app.comments

import app.flow.ThreadViewConsumer
import comments.ArticleComment
import app.more.BookDetailsViewModel
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView

class CommentDirectLinkHandler(
    private val threadView: BaseCommentsThreadView,
    private val comment: ArticleComment
) : io.reactivex.functions.Consumer<JsonElement> {
    /**
     * The incoming json value is never read, so the event only acts as a trigger.
     */
    override fun accept(json: JsonElement?) {
        threadView.onRequestingDirectLink()
        val service = threadView.mService
        val articleId = threadView.mArticle.id
        val linkId = comment.linkId
        val request = ApiRequest(service, "v1/articles/$articleId/directlink/").get()
        val directLink = io.reactivex.internal.operators.single.SingleMap(request, BookDetailsViewModel(3, linkId))
        val observed = directLink.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(ThreadViewConsumer(2, threadView), DirectLinkErrorHandler())
        observed.subscribe(observer)
        // Adding the observer to mDisposables lets the view cancel this request together with its
        // other subscriptions.
        threadView.mDisposables.add(observer)
    }
}
