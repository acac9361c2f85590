package app.feed.view

import android.view.View
import app.articlepreview.ArticleViewHolderBase
import app.listitems.FlowOptions
import app.reading.helpers.PageFitter
import app.articledetails.ReadingSource
import cards.ArticleCardLayout
import com.evsanor.pressreader.android.core.Service
import lanrirel.HomeFeedListener

/**
 * Holds the empty-feed placeholder that BaseFeedAdapter inflates and sizes for type 1004. bind and
 * recycle do nothing, so the model is ignored and the view keeps its inflated content.
 */
class EmptyFeedViewHolder(view: View): ArticleViewHolderBase<FlowOptions>(view) {
    
    companion object {
        const val viewType = 0
    }
    
    override fun bind(service: Service, model: FlowOptions, listener: HomeFeedListener, layout: ArticleCardLayout?, articlePreviewLayoutManager: PageFitter, mode: ReadingSource) {
    }

    override fun recycle() {
        // nothing
    }
}
