package app.authorization.listeners

import android.view.View

/**
 * Moves [targetView] vertically so that it sits on the vertical middle of [anchorView],
 * offset by half the width of [targetView].
 *
 * @param [anchorView] The view used as anchor for calculating the position.
 * @param [targetView] The view whose y position is set.
 * @param [alignToTop] Whether the anchor's y within its parent is used, otherwise the anchor's y in the window is used.
 */
class PositionViewAction(private val anchorView: View,
                         private val targetView: View,
                         private val alignToTop: Boolean) : () -> Unit {

    override fun invoke() {
        val location = IntArray(2)
        anchorView.getLocationInWindow(location)
        // The parent-relative y and the window y are in different coordinate spaces.
        val y = when {
            alignToTop -> anchorView.y
            else -> location[1].toFloat()
        }
        // Both halves use integer division, so odd sizes round down: anchor y 100, height 41,
        // target width 30 gives 105.
        targetView.y = y + anchorView.height / 2 - targetView.width / 2
    }
}
