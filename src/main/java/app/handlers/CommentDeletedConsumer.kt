/*
 * Handles a successful comment delete: accept takes the thread the thread view holds, strips the
 * deleted comment from it through the recursive remove, then redraws it with showThread; with no
 * thread it only hides the progress view.
 */
package app.handlers

import android.view.View
import app.collections3.CommentsAdapter
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import comments.ArticleComment
import io.reactivex.functions.Consumer

/**
 * The service deleted the comment: it is taken out of the shown thread (with its replies) and the
 * thread is listed again.
 */
class CommentDeletedConsumer(
    private val threadView: BaseCommentsThreadView,
    private val commentItem: CommentsAdapter.CommentItem
) : Consumer<Any?> {
    override fun accept(result: Any?) {
        val thread = threadView.thread
        if (thread == null) {
            threadView.progressView.visibility = View.GONE
            return
        }
        remove(thread.comments, commentItem.comment)
        threadView.showThread(thread)
    }

    private fun remove(comments: MutableList<ArticleComment>, comment: ArticleComment): Boolean {
        val iterator = comments.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            // A match is the same object, or any comment with an equal id when the deleted one has
            // an id; a null id matches by identity only.
            if (item === comment || (comment.id != null && item.id == comment.id)) {
                iterator.remove()
                return true
            }
            // Replies are searched depth-first, and the first match ends the walk, so at most one
            // comment leaves the tree.
            if (remove(item.comments, comment)) {
                return true
            }
        }
        return false
    }
}
