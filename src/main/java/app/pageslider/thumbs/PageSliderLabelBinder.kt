/*
 * Shows a page's section label only when it adds something: hidden when there is no page or the
 * section name equals the page number, as page 3 named "3".
 */
package app.pageslider.thumbs

import android.view.View
import android.widget.TextView
import app.layout2.Page

class PageSliderLabelBinder(
    parent: View
) : PageViewHolder(parent) {
    override fun updateVisibility(page: Page?, textView: TextView) {
        if (page == null || page.pageNumber.toString() == page.sectionName) {
            textView.visibility = View.GONE
        } else {
            setSectionText(page, textView)
            // The neighbour follows reading direction; a different or missing neighbour leaves the
            // label INVISIBLE, keeping its space.
            val neighbour = if (page.issueLayout.isRightToLeft) page.previousPage else page.nextPage
            val showName = neighbour != null && (neighbour.sectionName == page.sectionName)
            textView.visibility = if (showName) View.VISIBLE else View.INVISIBLE
        }
    }
}
