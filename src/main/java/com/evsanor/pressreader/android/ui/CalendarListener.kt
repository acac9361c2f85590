package com.evsanor.pressreader.android.ui

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.view.CalendarView
import java.util.Date

/**
 * The order screen's calendar: the picked day becomes the issue the order is for, and the access
 * to that issue is asked for again.
 */
class CalendarListener(private val fragment: NewOrderFragment) : CalendarView.OnDateSelectedListener {
    override fun onDateSelected(date: Date) {
        val viewModel = fragment.viewModel
        viewModel.setSelectedDate(IssueDateInfo(date))
        viewModel.loadSubscriptions(null)
    }
}
