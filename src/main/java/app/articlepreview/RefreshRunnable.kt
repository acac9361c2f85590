/*
 * Invalidates and relayouts the title and, where present, the description, image and footer;
 * DescriptionLayoutListener posts it after restyling the description.
 */
package app.articlepreview

internal class RefreshRunnable(private val cardHolder: SimilarArticleViewHolder) : Runnable {
    override fun run() {
        cardHolder.titleView.invalidate()
        cardHolder.titleView.requestLayout()
        cardHolder.descriptionView?.invalidate()
        cardHolder.descriptionView?.requestLayout()
        cardHolder.imageView?.invalidate()
        cardHolder.imageView?.requestLayout()
        cardHolder.footerView?.invalidate()
        cardHolder.footerView?.requestLayout()
    }
}
