package app.articlepreview

import android.view.View
import app.layout2.Article
import lanrirel.HomeFeedListener

/**
 * Forwards a click on the card to the feed listener with its article, which opens it.
 */
internal class ArticleClickListener(private val listener: HomeFeedListener, private val article: Article) : View.OnClickListener {
    override fun onClick(v: View) {
        listener.onBookmarkClick(article)
    }
}
