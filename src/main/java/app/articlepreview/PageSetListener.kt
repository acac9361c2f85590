/*
 * On click, wraps the feed source and the owner's current service into a PageSet and sends it with
 * the owner's context menu view to onHeaderClick.
 */
package app.articlepreview

import android.view.View
import lanrirel.HomeFeedListener
import app.feed.model.FeedSource
import pages.PageSet

internal class PageSetListener(private val listener: HomeFeedListener, private val pageSet: FeedSource, private val owner: FeedSourceViewHolder) : View.OnClickListener {

    override fun onClick(v: View) {
        listener.onHeaderClick(PageSet(pageSet,owner.service), owner.contextMenuView)
    }
}
