/*
 * Base class for binding publication cells. It owns a thumbnail loader and an optional selection
 * listener that decides selection and toggling. Subclasses must override bindCell, because the
 * base version throws.
 */
package app.ui.logo

import app.account.IssueInfo
import com.evsanor.pressreader.android.onboarding.PublicationCell

open class PublicationSelector() {

    val thumbnailLoader: ThumbnailLoader = ThumbnailLoader()
    var listener: SelectionListener? = null

    interface SelectionListener : ThumbnailLoader.ThumbnailListener {
        fun isSelected(issueInfo: IssueInfo) : Boolean
        fun toggle(issueInfo: IssueInfo)
    }

    open fun bindCell(cell: PublicationCell, issueInfo: IssueInfo) {
        // The base selector has no binding of its own
        throw NullPointerException()
    }

    fun updateSelection(cell: PublicationCell, issueInfo: IssueInfo) {
        // With no listener, the cell is shown as unselected.
        val isSelected = (listener?.isSelected(issueInfo) ?: false )
        cell.isSelected = isSelected
    }


}
