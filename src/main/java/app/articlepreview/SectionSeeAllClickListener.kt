/*
 * Turns a click on the "see all" label into onArticleOpened on the listener, passing the section
 * type, the label view and two nulls.
 */
package app.articlepreview

import android.view.View
import app.feed.SectionHeaderItem
import lanrirel.ArticleActionListener
import lanrirel.HomeFeedListener

class SectionSeeAllClickListener(val listener : HomeFeedListener, val type : SectionHeaderItem.SectionType, val header : SectionHeaderHolder) : View.OnClickListener {
    /**
     * The listener must also be an ArticleActionListener, or this cast throws.
     */
    override fun onClick(view: View?) {
        (listener as ArticleActionListener).onArticleOpened(type, header.labelView, null, null)
    }
}
