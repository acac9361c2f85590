/*
 * Handles one menu choice for two kinds of owner. A popup window opens an article, or a
 * publications toolbar switches its filter to rating order.
 */
package app.articledetails

import app.ui.Listener
import app.layout2.Article
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar

/**
 * kind 0 expects a SmartPopupWindow owner and an Article value. Other kinds expect a
 * PublicationsListToolbar and a NewspaperFilter. position is ignored.
 */
class RateFilterListener(
    private val owner: Any,
    private val value: Cloneable,
    private val kind: Int
) : Listener.ChoiceListener {

    override fun onChoice(position: Int) {
        when (this.kind) {
            0 -> {
                val dialog: SmartPopupWindow = this.owner as SmartPopupWindow
                // Dismissal comes first. When the popup has no actions, the article is not opened
                // and nothing signals it.
                dialog.dismiss()
                val article: Article = this.value as Article
                dialog.actions?.openArticle(article)
            }
            else -> {
                val toolbar: PublicationsListToolbar = this.owner as PublicationsListToolbar
                val filter: NewspaperFilter = this.value as NewspaperFilter
                toolbar.sortPopup?.dismiss()
                // The sort type is set on the shared filter instance before updateFilter and the
                // details listener receive it. A null details listener just skips that notice.
                filter.sortType = NewspaperFilter.SortType.Rate
                toolbar.updateFilter(filter)
                toolbar.detailsListener?.onFilterChanged(filter)
            }
        }
    }
}
