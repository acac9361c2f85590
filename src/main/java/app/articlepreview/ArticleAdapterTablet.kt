/*
 * Builds search-result view holders. Type 1 is a section header, and other unlisted types come
 * from the base factory. For article types 2 and 101–106, the isTablet flag passed in at
 * construction picks both the layout and the holder.
 */
package app.articlepreview

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evsanor.bp.android.R

class ArticleAdapterTablet(val isTablet: Boolean): FeedViewHolderFactory() {
    override fun createViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolderBase<*> {
        return when (viewType) {
            1 -> SectionHeaderHolder.Factory.create(parent)
            2, in 101..106 -> {
                // Tablet uses the similar-article holder; phone uses the holder that fits title
                // and description into four lines.
                if (isTablet) {
                    val view = LayoutInflater.from(parent?.context).inflate(R.layout.search_tablet_article, parent, false)
                    SimilarArticleViewHolder(view)
                } else {
                    val view = LayoutInflater.from(parent?.context).inflate(R.layout.search_phone_article, parent, false)
                    SearchPhoneArticleViewHolder(view)
                }
            }
            else -> super.createViewHolder(parent, viewType)!!
        }
    }
}
