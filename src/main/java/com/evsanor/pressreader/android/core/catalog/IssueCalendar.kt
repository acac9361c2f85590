package com.evsanor.pressreader.android.core.catalog

import java.util.Date

/**
 * One day of a publication's issue calendar: the server's Dis, P and V values of that day (0, 0
 * and "" when it leaves them out) and the day's date.
 */
class IssueCalendarEntry(val dis: Int, val p: Int, val v: String, val date: Date)

/** A publication's issue calendar, one entry per day that has an issue. */
class CalendarResult(val entries: List<IssueCalendarEntry>)
