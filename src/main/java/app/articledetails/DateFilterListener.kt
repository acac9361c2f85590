/*
 * Handles one menu choice for two kinds of owner. A popup window shares an article, or a
 * publications toolbar switches its filter to date order.
 */
package app.articledetails

import app.ui.Listener
import app.layout2.Article
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar

/**
 * kind 0 dismisses a SmartPopupWindow and shares its Article. Other kinds sort a
 * PublicationsListToolbar's NewspaperFilter by date. position is ignored.
 */
class DateFilterListener (

    private val owner: Any,
    private val value: Cloneable,
    private val kind: Int) :
    Listener.ChoiceListener {

    override fun onChoice(position: Int) {
        when (this.kind) {
            0 -> {
                val dialog: SmartPopupWindow = this.owner as SmartPopupWindow
                // The popup is dismissed before the share starts. When it has no actions object,
                // the share is skipped silently.
                dialog.dismiss()
                val article: Article = this.value as Article
                dialog.actions?.shareArticle(article)
            }
            else -> {
                val toolbar: PublicationsListToolbar = this.owner as PublicationsListToolbar
                val filter: NewspaperFilter = this.value as NewspaperFilter
                // The filter is changed in place and then given to the toolbar and the details
                // listener, so both see the same instance with the Date sort. A null details
                // listener just skips that notice.
                toolbar.sortPopup?.dismiss()
                filter.sortType = NewspaperFilter.SortType.Date
                toolbar.updateFilter(filter)
                toolbar.detailsListener?.onFilterChanged(filter)
            }
        }
    }
}
