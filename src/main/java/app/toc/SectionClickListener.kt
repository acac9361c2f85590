/*
 * Routes a view click to the listener's onSectionClick with the SectionRange fixed at
 * construction.
 */
package app.toc

import android.view.View
import app.layout2.SectionRange

class SectionClickListener(val listener: SectionAdapter.OnSectionClickListener
        , val section: SectionRange) : View.OnClickListener {

    override fun onClick(v: View) {
        listener.onSectionClick(section)
    }
}
