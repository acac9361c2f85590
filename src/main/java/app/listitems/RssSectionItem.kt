package app.listitems

import app.feed.SectionHeaderItem

/**
 * The header of the home feed's RSS section (view type 18, RssSectionHeaderViewHolder). While the
 * RSS sources are still pending (rssPending) the header hides its sources menu icon.
 */
class RssSectionItem(type: SectionType) : SectionHeaderItem(type) {

    @JvmField
    var rssPending = false

    val hideIcon: Boolean
        get() = rssPending
}
