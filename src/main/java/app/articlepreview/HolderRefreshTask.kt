/*
 * Invalidates a phone search holder's title and, when present, its description, and requests a new
 * layout for each.
 */
package app.articlepreview

class HolderRefreshTask(private val holder: SearchPhoneArticleViewHolder) : Runnable {
    override fun run() {
        with(holder) {
            titleView.invalidate()
            titleView.requestLayout()
            descriptionView?.invalidate()
            descriptionView?.requestLayout()
        }
    }
}
