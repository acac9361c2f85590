package com.evsanor.pressreader.android.fragment

import android.widget.PopupWindow

/**
 * A screen shown in a popup window: app.listeners.AnchoredPopupWindow places [popupWindow] at
 * its anchor (or the screen's view), and app.listeners.PopupDismissListener finishes the screen
 * when the popup is dismissed.
 */
open class PopupFragment : BaseFragment() {

    /** The popup the screen is shown in, null while it is not shown. */
    var popupWindow: PopupWindow? = null
}
