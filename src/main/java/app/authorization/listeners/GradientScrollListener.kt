/*
 * Runs the given gradient adjustment each time the observed view tree scrolls.
 */
package app.authorization.listeners

import android.view.ViewTreeObserver

class GradientScrollListener(
    private val adjustGradientBackground: () -> Unit
) : ViewTreeObserver.OnScrollChangedListener {

    override fun onScrollChanged() = adjustGradientBackground.invoke()
}
