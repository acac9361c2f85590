package app.feed.view

import app.articlepreview.FeedViewHolderFactory

/**
 * Picks the view-holder factory of the RSS feeds: compact (phone) screens get the fallback article
 * cards, the others the regular ones; both add the shared feed types of BaseFeedAdapter.
 */
object NortaFenFactory {

    @JvmStatic
    fun create(compact: Boolean): FeedViewHolderFactory =
            if (compact) RssArticleFallbackAdapter() else RssArticleAdapter()

    /** Two columns lay out as the regular screens do, one as the compact ones. */
    @JvmStatic
    fun createLayout(twoColumns: Boolean): FeedViewHolderFactory = create(!twoColumns)
}
