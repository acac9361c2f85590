/*
 * Runs the given gradient adjustment before every draw pass.
 */
package app.authorization.listeners

import android.view.ViewTreeObserver

class GradientPreDrawListener(
    private val adjustGradientBackground: () -> Unit
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        adjustGradientBackground.invoke()
        // Returning true lets the current draw pass go ahead.
        return true
    }
}
