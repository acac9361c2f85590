/*
 * Error callback for the page-set load started in FeedSourceViewHolder.bind(); it logs the
 * throwable and still binds the card, so the pages show after a failed load.
 */
package app.articlepreview

import app.reading.helpers.PageFitter
import lanrirel.HomeFeedListener
import logging.Logger
import app.feed.model.FeedSource

internal class PageSetErrorHandler(
    private val holder: FeedSourceViewHolder,
    private val pageSet: FeedSource,
    private val listener: HomeFeedListener,
    private val layoutManager: PageFitter
) : (Throwable) -> Unit {

    // Falls back to binding the page set without title and logo
    override fun invoke(throwable: Throwable) {
        Logger.log(throwable)
        // hasArchive is false here, with no publication to read it from.
        holder.bindPageSet(pageSet, null, null, false, listener, layoutManager)
    }
}
