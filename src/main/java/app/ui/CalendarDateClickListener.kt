/*
 * Handles a tap on a calendar day cell. It restyles the previously selected cell, marks the tapped
 * cell as selected, and can write the cell's date into the anchor label. It then closes an open
 * popup and reports the date to the date listener. Each cell's tag holds its Date, and the
 * calendar's selectedDateView carries the selection from one tap to the next.
 */
package app.ui

import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.view.CalendarView
import java.util.Date

class CalendarDateClickListener(private val calendarView: CalendarView) : View.OnClickListener {

    override fun onClick(v: View) {
        val selectedView = v as TextView

        if (calendarView.selectedDateView != null) {
            calendarView.selectedDateView!!.isSelected = false
            val prev = calendarView.selectedDateView!!.tag as Date

            // The old cell gets the "current" style back if its date is today and the plain
            // enabled style otherwise. This way today stays highlighted after it is deselected.
            if (DateUtils.isToday(prev.time)) {
                calendarView.selectedDateView!!.setTextAppearance(R.style.CalendarTD_Current)
            } else {
                calendarView.selectedDateView!!.setTextAppearance(R.style.CalendarTD_Enabled)
            }
        }

        calendarView.selectedDateView = selectedView
        selectedView.isSelected = true

        selectedView.setTextAppearance(R.style.CalendarTD_Enabled)

        if (calendarView.showDateLabel && calendarView.anchorView != null) {
            calendarView.anchorView!!.text = calendarView.dateFormat.format(selectedView.tag as Date)
        }

        if (calendarView.popup != null && calendarView.popup!!.isShowing) {
            calendarView.popup!!.dismiss()
        }

        if (calendarView.dateListener != null) {
            calendarView.dateListener!!.onDateSelected(selectedView.tag as Date)
        }
    }
}
