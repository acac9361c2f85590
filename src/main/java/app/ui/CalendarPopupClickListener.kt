/*
 * Builds and shows the calendar's popup, but only when dropdowns are enabled. The calendar content
 * is created on the first open and reused afterwards. On later opens it is detached from its old
 * parent first. On tablets the popup hangs from the anchor; on other devices it is centred over
 * the activity window. The popup is then stored on the calendar and a layout runnable is posted.
 */
package app.ui

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TableLayout
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.view.CalendarView
import navigation.NavigationController
import display.DensityUtils

class CalendarPopupClickListener(private val showDropdown: Boolean, private val calendarView: CalendarView) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (!showDropdown) return

        val popup = SafePopupWindow(calendarView.context)
        val rect = Rect()
        popup.background.getPadding(rect)
        // The width floor is eight 44-dp columns; for example, at a density of 2 this is 8 × 88 =
        // 704 px.
        val pWidth = 8 * DensityUtils.dpToPx(44)
        var width = rect.left + rect.right

        if (calendarView.anchorView != null) {
            width += calendarView.anchorView!!.width
        }

        // Width starts as the background's horizontal padding plus the anchor's width and is
        // raised to the floor. The tablet cap of half the screen width is applied afterwards, so
        // on a narrow tablet the cap wins over the floor.
        if (width < pWidth) {
            width = pWidth
        }

        val px = DensityUtils.getScreenSize(calendarView.context)
        val maxWidth = (px.x * 0.5).toInt()

        if (DensityUtils.isTablet() && width > maxWidth) width = maxWidth

        popup.width = width
        popup.setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(calendarView.context, R.drawable.drawable_pop_up_bg))
        popup.height = WindowManager.LayoutParams.WRAP_CONTENT

        if (calendarView.content == null) {
            val container = CalendarView.CalendarContainer(calendarView.context)
            calendarView.content = container
            calendarView.showView(container.flipper.currentView as TableLayout, CalendarView.ViewType.DAY)
        } else if (calendarView.content!!.parent != null) {
            val parent = calendarView.content!!.parent as? ViewGroup

            if (parent != null) {
                parent.removeView(calendarView.content)
            }
        }

        popup.contentView = calendarView.content
        popup.isOutsideTouchable = true
        popup.isTouchable = true
        popup.isFocusable = true

        // Measuring with unspecified specs gives the content's natural height, which the placement
        // below uses.
        calendarView.content?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // If no activity is found for the context, nothing is shown, but the popup is still stored
        // on the calendar.
        NavigationController.ActivityResolver.find(calendarView.context)?.let {
            if (DensityUtils.isTablet()) {
                val viewRect = Rect()
                ViewGeometry.fillViewRect(
                    viewRect,
                    Rect(0, 0, it.window.decorView.width, it.window.decorView.height),
                    calendarView.anchorView
                )

                // If the anchor rectangle's bottom leaves room for the content height, the popup
                // is lifted by that height. Otherwise it is lifted by the anchor's height plus the
                // top padding. The negative left-padding offset lines the content up with the
                // anchor's left edge.
                if (viewRect.bottom - (calendarView.content?.measuredHeight ?: 0) >= 0) {
                    popup.showAsDropDown(calendarView.anchorView, -rect.left, -(calendarView.content?.measuredHeight ?: 0));
                } else {
                    popup.showAsDropDown(calendarView.anchorView, -rect.left, -(calendarView.anchorView!!.measuredHeight + rect.top));
                }
            } else {
                popup.showAtLocation(it.window.decorView, Gravity.CENTER, 0, 0);
            }
        }

        calendarView.popup = popup
        calendarView.post(CalendarLayoutRunnable(calendarView))
    }
}
