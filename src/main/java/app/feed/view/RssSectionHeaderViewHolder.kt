/*
 * Binds an RSS section header. bind casts any incoming item to SectionHeaderItem and hands it to
 * bindModel. bindModel binds the section with the listener and, only for RssSectionItem models,
 * picks the header icon from hideIcon.
 */
package app.feed.view

import android.view.View
import app.articlepreview.SectionHeaderHolder
import app.feed.ArticleItem
import app.feed.SectionHeaderItem
import app.listitems.RssSectionItem
import app.reading.helpers.PageFitter
import app.articledetails.ReadingSource
import cards.ArticleCardLayout
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import lanrirel.HomeFeedListener

class RssSectionHeaderViewHolder(itemView: View) : SectionHeaderHolder(itemView) {
    companion object {
        const val viewType = 0
    }

    override fun bind(service: Service, model: ArticleItem, listener: HomeFeedListener, layout: ArticleCardLayout?, articlePreviewLayoutManager: PageFitter, mode: ReadingSource) {
        // Throws ClassCastException if the item is not a SectionHeaderItem; the layout argument is
        // not passed on.
        bindModel(service, model as SectionHeaderItem, listener, articlePreviewLayoutManager, mode)
    }

    override fun bindModel(service: Service, model: SectionHeaderItem, listener: HomeFeedListener, articlePreviewLayoutManager: PageFitter, mode: ReadingSource) {
        bindSection(model.section, listener)
        if (model is RssSectionItem) {
            // hideIcon true passes 0 in place of the menu drawable id; other SectionHeaderItem
            // types never call setHeaderIcon here.
            setHeaderIcon(if (model.hideIcon) 0 else R.drawable.ic_menu_24dp)
        }
    }
}
