/*
 * On click, sends the owner's current article to onTagSelected, with the comment's text or null
 * when there is no comment. The article is read at click time, and nothing happens without one.
 */
package app.articlepreview

import android.view.View
import comments.ArticleComment
import lanrirel.HomeFeedListener

internal class BookmarkClickListener(
        private val owner: ArticleCardViewHolder,
        private val listener: HomeFeedListener,
        private val item: ArticleComment?
) : View.OnClickListener {

    override fun onClick(v: View) {
        owner.feedItem?.article?.let { listener.onTagSelected(it, if (item != null) item.text else null) }
    }
}
