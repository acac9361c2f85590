/*
 * Shows an unrecognised feed block in one TextView: the pretty-printed JSON when the item is a
 * JsonFeedItem, otherwise its toString(); recycling empties the text again.
 */
package app.articlepreview

import android.view.View
import android.widget.TextView
import app.articledetails.ReadingSource
import app.feed.ArticleItem
import app.feed.JsonFeedItem
import app.reading.helpers.PageFitter
import cards.ArticleCardLayout
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import lanrirel.HomeFeedListener

/**
 * Row of a feed block the app does not know (view type Int.MAX_VALUE): shows the block's JSON.
 */
class UnknownBlockViewHolder(itemView: View) : ArticleViewHolderBase<ArticleItem>(itemView) {

    private val textView: TextView = itemView.findViewById(R.id.text)

    override fun bind(service: Service, item: ArticleItem, listener: HomeFeedListener, articleCardLayout: ArticleCardLayout?, articlePreviewLayoutManager: PageFitter, mode: ReadingSource) {
        // When the cast fails the chain is null and the elvis falls back to toString(), so any
        // item still gets some text.
        textView.text = (item as? JsonFeedItem)?.prettyJson ?: item.toString()
    }

    override fun recycle() {
        super.recycle()
        textView.text = null
    }
}
