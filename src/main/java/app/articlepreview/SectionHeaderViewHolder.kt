/*
 * Binds a section's "continue" row. The localized template is filled with the section name, the
 * name is set in bold, and the text is coloured with the theme's colorOnSecondary. A click on the
 * row goes to the feed listener through ArticleModelClickListener with the section item. Both
 * spans are created once per holder and reused on every bind.
 */
package app.articlepreview

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import cards.ArticleCardLayout
import app.feed.ArticleItem
import app.feed.HomeFeedSectionFeedItem
import lanrirel.HomeFeedListener
import app.reading.helpers.PageFitter
import app.articledetails.ReadingSource
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service

internal class SectionHeaderViewHolder(view: View) : ArticleViewHolderBase<ArticleItem>(view) {
    private val titleView: TextView = view.findViewById(R.id.title)
    private val boldSpan: StyleSpan = StyleSpan(Typeface.BOLD)
    /**
     * The theme attribute is resolved once per holder, following references, and the resulting
     * colour value in data becomes the span colour.
     */
    private val colorSpan: ForegroundColorSpan = TypedValue()
        .also {
            view.context.theme.resolveAttribute(
                com.evsanor.bp.android.R.attr.colorOnSecondary, it, true
            )
        }
        .let { ForegroundColorSpan(it.data) }

    override fun recycle() {}
    override fun bind(
        service: Service,
        model: ArticleItem,
        listener: HomeFeedListener,
        layout: ArticleCardLayout?,
        articlePreviewLayoutManager: PageFitter,
        mode: ReadingSource
    ) {
        // The model must be a HomeFeedSectionFeedItem, or the cast throws ClassCastException.
        val sectionItem = model as HomeFeedSectionFeedItem
        itemView.setOnClickListener(
            ArticleModelClickListener(
                listener,
                sectionItem
            )
        )
        val sectionName = sectionItem.getSection().name
        val rawString = itemView.context
            .getString(com.evsanor.bp.android.R.string.article_homefeed_section_continue_more)
        // The spans assume exactly one two-character placeholder such as %s. For example, "More
        // from %s" (12 chars) with "Sports" gives start 10, bold over 10 to 16, and colour over 0
        // to 6 + 12 - 2 = 16, the full formatted length.
        val start = rawString.indexOf('%')
        val string = SpannableStringBuilder(
            rawString.format(sectionName)
        )
        string.setSpan(boldSpan, start, start + sectionName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        string.setSpan(
            colorSpan,
            0,
            sectionName.length + rawString.length - 2,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        titleView.setText(string, TextView.BufferType.SPANNABLE)
    }

    companion object {
        const val viewType = 0
    }
}
