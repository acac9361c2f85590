/*
 * Handles a tap on a page cell. It records the cell's page index in the calendar's shared state,
 * then redraws the table with the view type that comes before this one.
 */
package app.ui

import android.view.View
import android.widget.TableLayout
import com.evsanor.pressreader.android.view.CalendarView

class CalendarPageClickListener(private val calendarView: CalendarView,
                                private val pageIndex: Int,
                                private val table: TableLayout,
                                private val viewType: CalendarView.ViewType) : View.OnClickListener {

    override fun onClick(v: View?) {
        calendarView.state.pageIndex = pageIndex
        calendarView.showView(table, viewType.previousViewType)
    }
}
