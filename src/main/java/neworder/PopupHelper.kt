package neworder

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import app.account.UiHandlerHolder
import com.evsanor.bp.android.R

/**
 * The order screen's tooltip (layout tooltip_order, which tells what the order button does): a
 * popup under the order button, shown after a delay and closed by a touch outside it.
 */
class PopupHelper(
    private val activity: Activity?,
    private val fragment: Fragment,
    contentView: View
) {
    val dialog = PopupWindow(
        contentView,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        false
    ).apply { isOutsideTouchable = true }

    val showRunnable = Runnable { show() }

    /** Shows the tooltip after [delayMillis]; a show still pending is replaced. */
    fun showDelayed(delayMillis: Long) {
        UiHandlerHolder.init()
        UiHandlerHolder.handler.removeCallbacks(showRunnable)
        UiHandlerHolder.handler.postDelayed(showRunnable, delayMillis)
    }

    /** Shows the tooltip under the order button while the screen is shown; else does nothing. */
    fun show() {
        val host = activity ?: return
        if (host.isFinishing || dialog.isShowing || !fragment.isResumed) return
        val anchor = fragment.view?.findViewById<View>(R.id.order_btn_ok) ?: return
        if (anchor.windowToken == null) return
        dialog.showAsDropDown(anchor)
    }
}
