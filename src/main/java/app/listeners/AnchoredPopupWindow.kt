/*
 * Shows the fragment's popup as a drop-down. On tablets it is placed at the anchor's on-screen
 * position and shifted to stay within the screen. On other devices it is placed at the root view's
 * top-left corner.
 */
package app.listeners

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import app.ui.ViewGeometry
import com.evsanor.pressreader.android.fragment.PopupFragment
import display.DensityUtils

class AnchoredPopupWindow(val fragment: PopupFragment, context: Context) : PopupWindow(context) {

    override fun showAsDropDown(anchor: View?) {
        // Uses the fragment's own view when no anchor is given. If both are null, nothing is
        // shown.
        val targetView = anchor ?: fragment.view ?: return
        if (DensityUtils.isTablet()) {
            // Place the popup at the anchor, shifted so that it stays on screen
            fragment.popupWindow?.apply {
                val targetRect = Rect()
                val rootView = targetView.rootView
                targetView.getGlobalVisibleRect(targetRect)
                val screenHeight = ViewGeometry.getScreenSize().second.toInt()

                // Lifts the popup by however much its bottom would pass the screen height. For
                // example, top 900, height 400 and screen 1200 give -100, so y becomes 800.
                val yCorrection = if (targetRect.top + height > screenHeight) {
                    -(targetRect.top + height - screenHeight)
                } else 0

                // Right-aligns the popup with the anchor unless that pushes it past the left edge.
                // With left 50, anchor width 100 and popup width 300, 50-200 is below zero, so x
                // stays 50. With left 500, x becomes 300.
                val xCorrection = if (targetRect.left + (-width + targetView.width) < 0) 0  else -width + targetView.width

                showAtLocation(rootView, Gravity.NO_GRAVITY, targetRect.left + xCorrection, targetRect.top + yCorrection)
            }
        } else {
            fragment.popupWindow?.showAtLocation(targetView.rootView, Gravity.NO_GRAVITY, 0, 0)
        }
    }
}
