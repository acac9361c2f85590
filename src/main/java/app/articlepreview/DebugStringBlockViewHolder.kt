/*
 * Fills one TextView with the bound item's toString() and empties it on recycle, so a reused row
 * never shows the previous item's text before its next bind.
 */
package app.articlepreview

import android.view.View
import android.widget.TextView
import app.articledetails.ReadingSource
import app.feed.ArticleItem
import app.reading.helpers.PageFitter
import cards.ArticleCardLayout
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import lanrirel.HomeFeedListener

/**
 * Debug row (view type Int.MAX_VALUE - 1): shows the item as text.
 */
class DebugStringBlockViewHolder(itemView: View) : ArticleViewHolderBase<ArticleItem>(itemView) {

    private val textView: TextView = itemView.findViewById(R.id.text)

    override fun bind(service: Service, item: ArticleItem, listener: HomeFeedListener, articleCardLayout: ArticleCardLayout?, articlePreviewLayoutManager: PageFitter, mode: ReadingSource) {
        textView.text = item.toString()
    }

    override fun recycle() {
        super.recycle()
        // Cleared after the base recycle so the row keeps no reference to the last item's string.
        textView.text = null
    }
}
