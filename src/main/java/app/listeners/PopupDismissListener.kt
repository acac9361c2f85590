/*
 * Finishes the popup fragment when its popup window is dismissed.
 */
package app.listeners

import android.widget.PopupWindow
import com.evsanor.pressreader.android.fragment.PopupFragment

class PopupDismissListener(val fragment: PopupFragment) :
    PopupWindow.OnDismissListener {
    override fun onDismiss() {
        fragment.finish()
    }
}
