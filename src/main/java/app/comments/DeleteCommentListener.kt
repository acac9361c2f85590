/*
 * Handles the delete-confirmation dialog. It closes the dialog, notifies the thread view and
 * builds a delete request for whichever API is enabled, then observes the result on the main
 * thread. Success goes to CommentDeletedConsumer with the list item and failure to
 * ThreadErrorConsumer. The subscription is kept in the view's disposables.
 */
package app.comments

import android.content.DialogInterface
import app.account.NetworkUtils
import app.collections3.CommentsAdapter
import app.functional2.ThreadErrorConsumer
import app.handlers.CommentDeletedConsumer
import app.remote.DeleteCommentCallable
import app.remote.EmptyFallback
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView

class DeleteCommentListener(
    private val threadView: BaseCommentsThreadView,
    private val commentItem: CommentsAdapter.CommentItem
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        threadView.onDeletingComment()

        val service = threadView.mService
        val issueId = threadView.mArticle.issueId
        val articleId = threadView.mArticle.id
        val comment = commentItem.comment
        val request = if (NetworkUtils.isNewApiEnabled()) {
            // The form body carries three ids, for example issueId=7&articleId=42&postId=9.
            val body = "issueId=$issueId&articleId=$articleId&postId=${comment.id}"
            val apiRequest = ApiRequest(service, "articlecomments/DeleteComment")
            apiRequest.contentType = "application/x-www-form-urlencoded; charset=UTF-8"
            apiRequest.body = body
            apiRequest.post()
        } else {
            // The legacy callable runs as a Completable and is turned into a Single whose success
            // value comes from EmptyFallback, so both branches give a Single to the shared
            // subscription below.
            val action = DeleteCommentCallable(comment, service, issueId, articleId)
            io.reactivex.internal.operators.completable.CompletableToSingle(io.reactivex.internal.operators.completable.CompletableFromAction(action), EmptyFallback(), null)
        }
        // Only delivery is moved to the main thread; no subscribeOn is set here, unlike the abuse
        // report flow.
        val observed = request.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
                CommentDeletedConsumer(threadView, commentItem),
                ThreadErrorConsumer(threadView))
        observed.subscribe(observer)
        threadView.mDisposables.add(observer)
    }
}
