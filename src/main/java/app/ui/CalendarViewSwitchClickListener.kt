/*
 * Switches the calendar to the next view type when tapped. Before switching, DAY copies
 * primaryIndex into secondaryIndex and YEAR copies secondaryIndex back into primaryIndex. The
 * calendar is then refreshed, and the flipper's current table is redrawn with
 * viewType.nextViewType.
 */
package app.ui

import android.view.View
import android.widget.TableLayout
import com.evsanor.pressreader.android.view.CalendarView

class CalendarViewSwitchClickListener(private val viewType: CalendarView.ViewType,
                                      private val calendarView: CalendarView,
                                      private val pageView: CalendarView.CalendarContainer) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (viewType == CalendarView.ViewType.DAY) {
            calendarView.state.secondaryIndex = calendarView.state.primaryIndex
        }

        if (viewType == CalendarView.ViewType.YEAR) {
            calendarView.state.primaryIndex = calendarView.state.secondaryIndex
        }

        calendarView.refresh()
        val nextViewType = viewType.nextViewType
        calendarView.showView(pageView.flipper.currentView as TableLayout, nextViewType)
    }
}
