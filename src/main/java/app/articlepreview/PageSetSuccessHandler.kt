package app.articlepreview

import app.feed.model.FeedSource
import app.reading.helpers.PageFitter
import lanrirel.HomeFeedListener

/**
 * Binds a page set card once its issue information has loaded: its title and archive flag; the
 * masthead image stays empty, as the catalog has none for it.
 */
internal class PageSetSuccessHandler(
    private val holder: FeedSourceViewHolder,
    private val pageSet: FeedSource,
    private val listener: HomeFeedListener,
    private val layoutManager: PageFitter
) : (PageSetIssueInfo) -> Unit {

    override fun invoke(info: PageSetIssueInfo) {
        holder.bindPageSet(pageSet, info.title, null, info.hasArchive, listener, layoutManager)
    }
}
