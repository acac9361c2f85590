/*
 * When the label is clicked, reports the header's section type, name and date to the listener,
 * along with the label view. The casts throw unless the listener is an ArticleActionListener and
 * the model is a NewspaperHeaderItem.
 */
package app.articlepreview

import android.view.View
import app.feed.NewspaperHeaderItem
import app.feed.SectionHeaderItem
import lanrirel.ArticleActionListener
import lanrirel.HomeFeedListener

internal class ArticleStatusClickListener(private val listener: HomeFeedListener, private val model: SectionHeaderItem, private val holder: ArticlePreviewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        (listener as ArticleActionListener).onArticleOpened(
                model.sectionType,
                holder.labelView,
                (model as NewspaperHeaderItem).name,
                model.date
        )
    }
}
