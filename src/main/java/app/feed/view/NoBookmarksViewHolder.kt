package app.feed.view

import android.view.View
import app.articlepreview.ArticleViewHolderBase
import app.listitems.NoBookmarksItem
import app.reading.helpers.PageFitter
import app.articledetails.ReadingSource
import cards.ArticleCardLayout
import com.evsanor.pressreader.android.core.Service
import lanrirel.HomeFeedListener

/**
 * Holds the no-bookmarks placeholder that BaseFeedAdapter inflates, tags and sizes for type 1003.
 * Both bind and recycle are empty, so the item is ignored and the view stays as inflated.
 */
class NoBookmarksViewHolder(view: View): ArticleViewHolderBase<NoBookmarksItem>(view) {
    
    companion object {
        const val viewType = 0
    }
    
    override fun bind(service: Service, model: NoBookmarksItem, listener: HomeFeedListener, layout: ArticleCardLayout?, articlePreviewLayoutManager: PageFitter, mode: ReadingSource) {
    }

    override fun recycle() {
        // nothing
    }
}
