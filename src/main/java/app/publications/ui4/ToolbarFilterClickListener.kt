/*
 * Forwards a click to the toolbar's filter listener, together with the filter given at
 * construction.
 */
package app.publications.ui4

import android.view.View
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar

class ToolbarFilterClickListener(
    private val filter: NewspaperFilter,
    private val toolbar: PublicationsToolbar
) : View.OnClickListener {

    override fun onClick(v: View) {
        // When no listener is set, the click is ignored.
        toolbar.filterListener?.onFilterClick(filter)
    }
}
