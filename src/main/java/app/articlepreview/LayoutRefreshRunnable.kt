/*
 * Wraps a call to the owner's refreshLayout so it can run later, using the arguments captured when
 * the runnable was built.
 */
package app.articlepreview

import app.layout2.Article2
import app.reading.helpers.PageFitter
import cards.ArticleCardLayout

internal class LayoutRefreshRunnable(
        private val owner: ArticleCardViewHolder,
        private val service: ArticleCardLayout?,
        private val articlePreviewLayoutManager: PageFitter,
        private val issue: Article2?
) : Runnable {
    override fun run() {
        owner.refreshLayout(service, articlePreviewLayoutManager, issue)
    }
}
