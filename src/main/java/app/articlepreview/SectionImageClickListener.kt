/*
 * Turns a click on the header icon into a long-press call on the listener, passing the section
 * type and the header's icon view.
 */
package app.articlepreview

import android.view.View
import app.feed.SectionHeaderItem
import lanrirel.ArticleActionListener
import lanrirel.HomeFeedListener

class SectionImageClickListener(val listener : HomeFeedListener, val type : SectionHeaderItem.SectionType, val header : SectionHeaderHolder) : View.OnClickListener {
    /**
     * The listener must also be an ArticleActionListener, or this cast throws.
     */
    override fun onClick(view: View?) {
        (listener as ArticleActionListener).onArticleLongPressed(type, header.iconView)
    }
}
