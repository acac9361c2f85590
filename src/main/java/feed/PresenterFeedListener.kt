package feed

import com.evsanor.pressreader.android.flow.articles.ArticlePresenter

/**
 * The listener an article screen sets on its feed: each change to the feed's articles
 * (BaseFeed.notifyChanged) is handed to the screen's presenter as an ArticleLoaded state.
 */
class PresenterFeedListener(@JvmField val presenter: ArticlePresenter) : BaseFeed.FeedListener
