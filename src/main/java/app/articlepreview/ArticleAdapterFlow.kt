/*
 * Builds view holders for flow mode, falling back to the base factory for unlisted types. Type 1
 * is a section header and type 8 a feed source row. Types 2 and 101–106 are native bookmark
 * article rows that each get the image-hiding preview handler.
 */
package app.articlepreview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.articles.ClickableArticleViewHolder
import app.articles.PlainArticleViewHolder
import com.evsanor.bp.android.R

class ArticleAdapterFlow : FeedViewHolderFactory() {

    override fun createViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolderBase<*> {
        return when (viewType) {
            1 -> SectionHeaderHolder.Factory.create(parent)
            8 -> {
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.article_flow_bookmarks_page_set_item_view, parent, false)
                FeedSourceViewHolder(view)
            }
            // Every article type except 104 uses the clickable holder on the plain bookmarks
            // layout.
            2, 101, 102, 103, 105, 106 -> {
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.article_native_bookmarks_item_view, parent, false)
                val holder2 = ClickableArticleViewHolder(view)
                holder2.applyPreviewHandler()
                holder2
            }
            // Type 104 alone uses the one-image layout with the plain holder.
            104 -> {
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.article_native_bookmarks_one_image_item_view, parent, false)
                val holder2 = PlainArticleViewHolder(view)
                view.findViewById<View>(R.id.image_container)
                holder2.applyPreviewHandler()
                holder2
            }
            else -> {
                super.createViewHolder(parent, viewType)
            }
        }
    }
}
