/*
 * Moves the calendar one page forward in the given view type by passing a step of 1 to navigate.
 */
package app.ui

import android.view.View
import com.evsanor.pressreader.android.view.CalendarView

class CalendarNextClickListener(private val calendarView: CalendarView,
                                private val viewType: CalendarView.ViewType) : View.OnClickListener {

    override fun onClick(v: View?) {
        calendarView.navigate(viewType, 1)
    }
}
