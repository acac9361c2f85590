/*
 * On detach, removes the holder's current title layout listener from its description view.
 * Attaching does nothing, so the listener returns only with the next bind.
 */
package app.articlepreview

import android.view.View

class HolderAttachListener(private val holder: SearchPhoneArticleViewHolder) : View.OnAttachStateChangeListener {
    override fun onViewDetachedFromWindow(v: View) {
        val descriptionView = holder.descriptionView
        val layoutListener = holder.layoutListener
        descriptionView.removeOnLayoutChangeListener(layoutListener)
    }

    override fun onViewAttachedToWindow(v: View) {
    }
}
