package app.ui

import android.content.Context
import android.view.View
import android.widget.PopupWindow

/**
 * A popup that is shown only over a view still attached to its window, and whose dismiss does
 * not fail once that window is gone (the screen was closed while the popup was open).
 */
open class SafePopupWindow(context: Context) : PopupWindow(context) {

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        if (anchor?.windowToken != null) {
            super.showAsDropDown(anchor, xoff, yoff, gravity)
        }
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        if (parent?.windowToken != null) {
            super.showAtLocation(parent, gravity, x, y)
        }
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: IllegalArgumentException) {
            // The popup's window was already removed with its screen.
        }
    }
}
