/*
 * Tap handler that passes the held feed item's article to listener.onBookmarkClick and ignores
 * which view was clicked.
 */
package app.articles

import android.view.View
import app.feed.ArticleFeedItem
import lanrirel.HomeFeedListener

class ModelClickListener(val listener: HomeFeedListener, val model: ArticleFeedItem) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.onBookmarkClick(model.article)
    }
}
