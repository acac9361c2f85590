/*
 * Binds a section header row. The section is always bound through bindSection; a newspaper header
 * also gets its title text, its label's visibility and a click listener that reports the header.
 * bind is the generic feed entry point and narrows the item before it delegates to bindModel.
 */
package app.articlepreview

import android.view.View
import app.feed.ArticleItem
import app.feed.NewspaperHeaderItem
import app.feed.SectionHeaderItem
import app.articledetails.ReadingSource
import app.reading.helpers.PageFitter
import cards.ArticleCardLayout
import com.evsanor.pressreader.android.core.Service
import lanrirel.HomeFeedListener

class ArticlePreviewHolder(itemView: View) : SectionHeaderHolder(itemView) {
    public override fun bind(service: Service, item: ArticleItem, listener: HomeFeedListener,
                             layoutManager: ArticleCardLayout?, pageFitter: PageFitter, readingMode: ReadingSource) {
        // Throws ClassCastException unless the item is a SectionHeaderItem.
        val model = item as SectionHeaderItem
        bindModel(service, model, listener, pageFitter, readingMode)
    }

    public override fun bindModel(service: Service, model: SectionHeaderItem, listener: HomeFeedListener,
                                  articlePreviewLayoutManager: PageFitter, mode: ReadingSource) {
        bindSection(model.sectionType, listener)

        if (model is NewspaperHeaderItem) {
            val t = model as NewspaperHeaderItem
            titleView.setText(t.text)
            // A hidden header removes the label with GONE, so the label takes no space.
            labelView.setVisibility(if (t.isHidden) View.GONE else View.VISIBLE)
            labelView.setOnClickListener(ArticleStatusClickListener(listener, model, this))
        }
    }

    companion object {
        const val VIEW_TYPE: Int = 0
    }
}
