/*
 * Removes the card's title and description layout listeners when the title view leaves the window;
 * it reads the holder's fields at detach time, so the current listeners are removed.
 */
package app.articlepreview

import android.view.View

internal class AttachStateListener(private val cardHolder: SimilarArticleViewHolder) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        // Do nothing
    }

    override fun onViewDetachedFromWindow(v: View) {
        // Remove the provided layout listeners
        cardHolder.titleView.removeOnLayoutChangeListener(cardHolder.textLayoutListener)

        cardHolder.descriptionView?.removeOnLayoutChangeListener(cardHolder.descriptionLayoutListener)
    }
}
