/*
 * Turns a click into a section selection on the feed listener, using the section the bound feed
 * item returns.
 */
package app.articlepreview

import android.view.View
import app.feed.HomeFeedSectionFeedItem
import lanrirel.HomeFeedListener

class ArticleModelClickListener(private val listener: HomeFeedListener, private val model: HomeFeedSectionFeedItem) : View.OnClickListener {

    override fun onClick(v: View?) {
        listener.onSectionSelected(model.getSection())
    }
}
