package app.feed.view

import android.view.View
import app.articlepreview.ArticleViewHolderBase
import app.listitems.ModelListItem
import app.reading.helpers.PageFitter
import app.articledetails.ReadingSource
import cards.ArticleCardLayout
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView
import lanrirel.HomeFeedListener

/**
 * Shows a downloaded item by passing the model's vmmodel to the item view. The cast in bind needs
 * that view to be a DownloadedView, as BaseFeedAdapter builds it for type 1002, or bind throws.
 */
class DownloadedViewHolder(view: View): ArticleViewHolderBase<ModelListItem>(view) {
    override fun bind(service: Service, model: ModelListItem, listener: HomeFeedListener, layout: ArticleCardLayout?, articlePreviewLayoutManager: PageFitter, mode: ReadingSource) {
        (itemView as DownloadedView).bind(model.vmmodel)
    }

    override fun recycle() {
        // nothing
    }
}
