/*
 * Adds newspaper-specific styling to the shared section header. bindModel first runs the base
 * type-driven styling through bindSection. For newspaper models it then replaces the title size
 * and text, shows an empty description and hides the label. Because of this order, these overrides
 * win over whatever bindSection set.
 */
package app.articlepreview

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cards.ArticleCardLayout
import app.articledetails.ReadingSource
import app.feed.ArticleItem
import app.feed.NewspaperSectionModel
import app.feed.SectionHeaderItem
import lanrirel.HomeFeedListener
import app.reading.helpers.PageFitter
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service

/*
 * Section header for newspaper sections: large title, visible subtitle and no label.
 * */
class LargeSectionHeaderHolder(itemView: View) : SectionHeaderHolder(itemView) {
    companion object {
        /**
         * Holds the same value as SectionHeaderHolder.VIEW_TYPE_HEADER.
         */
        const val VIEW_TYPE_HEADER2 = 0
    }

    val sectionView : View
    init {
        // The root item view is kept so the description and resources can be looked up during
        // binding.
        sectionView = itemView
    }
    override fun bind(service:Service, item: ArticleItem, listener: HomeFeedListener, layout: ArticleCardLayout?, layoutManager: PageFitter, mode: ReadingSource) {
        bindModel(service, item as SectionHeaderItem, listener, layoutManager, mode)
    }

    override fun bindModel(service:Service, model: SectionHeaderItem, listener: HomeFeedListener, articlePreviewLayoutManager: PageFitter, mode: ReadingSource) {
        // Must come first: the settings below overwrite the title text, title size and label
        // visibility chosen here.
        bindSection(model.type, listener)

        if (model is NewspaperSectionModel) {
            // The title container's parent is cast to View and its height is set to WRAP_CONTENT.
            titleContainer.parent.run{
                (this as View).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // Nullable because the layout may lack this id; the safe calls below then skip the
            // description.
            val description: TextView? = sectionView.findViewById(R.id.description)
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sectionView.context.resources.getDimension(R.dimen.section_header_font_large))
            titleView.setText(model.title)
            description?.setTextSize(TypedValue.COMPLEX_UNIT_PX, sectionView.context.resources.getDimension(R.dimen.section_header_font_subtitle))
            // The description text is cleared but the view is still made visible.
            description?.setText(null)
            description?.setVisibility(View.VISIBLE)
            // Overrides the label visibility that bindSection chose from the section type.
            labelView.setVisibility(View.GONE)
        }
    }
}
