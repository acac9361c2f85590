/*
 * Builds view holders for the bookmarks list. Type 1 is a section header and every other type
 * comes from the base factory. Types 2 and 101–106 then get the preview handler that hides card
 * images.
 */
package app.articlepreview

import android.view.ViewGroup

class ArticleAdapterBookmarks : FeedViewHolderFactory() {

    override fun createViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolderBase<*> {
        return when (viewType) {
            1 -> SectionHeaderHolder.Factory.create(parent)
            else -> {
                val holder = super.createViewHolder(parent, viewType)
                when (viewType) {
                    2, in 101..106 -> holder.applyPreviewHandler()
                }

                holder!!
            }
        }
    }
}
