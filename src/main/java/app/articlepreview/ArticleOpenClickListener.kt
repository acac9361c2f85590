/*
 * When storage for the owner's download state is unavailable, a click asks the listener to
 * refresh; otherwise it passes the owner's current article and the comment to onArticleAction, and
 * does nothing if there is no article.
 */
package app.articlepreview

import android.view.View
import app.storage.StorageStatus
import comments.ArticleComment
import lanrirel.HomeFeedListener

internal class ArticleOpenClickListener(private val owner: ArticleCardViewHolder, private val listener: HomeFeedListener, private val item: ArticleComment?) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!StorageStatus.isAvailable(owner.downloadState)) {
            listener.onRefresh()
        } else {
            owner.feedItem?.article?.let { listener.onArticleAction(it, item) }
        }
    }
}
