/*
 * Reports a clicked range's section to the popup's listener, then dismisses the popup.
 */
package app.toc

import app.layout2.SectionRange

class SectionSelector(val popup: TocPopupWindow) : SectionAdapter.OnSectionClickListener {
    override fun onSectionClick(section: SectionRange) {
        popup.listener.onSectionSelected(section.section)
        popup.dismiss()
    }
}
