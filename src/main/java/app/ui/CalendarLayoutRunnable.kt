package app.ui

import com.evsanor.pressreader.android.view.CalendarView

/**
 * Posted once the calendar popup is on screen: lays its grid out again at the popup's size.
 */
class CalendarLayoutRunnable(private val calendarView: CalendarView) : Runnable {
    override fun run() {
        calendarView.content?.requestLayout()
    }
}
