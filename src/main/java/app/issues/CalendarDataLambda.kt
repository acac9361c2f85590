/*
 * Turns a successful resource holding publications into issue dates and loads them into the
 * calendar, then refreshes it; other resource states are ignored.
 */
package app.issues

import app.account.Resource
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.view.CalendarView

class CalendarDataLambda(private val calendarView: CalendarView, private val viewModel: NewspaperDetailsViewModel)
        : kotlin.jvm.functions.Function1<Resource<*>,Unit> {
    override fun invoke(resource: Resource<*>) {
        if (resource is Resource.SuccessResource<*>) {
            val list = resource.data as Iterable<Publication2>
            val dates =
                    ArrayList<IssueDateInfo>()
            for (publication in list) {
                dates.add(IssueDateInfo(publication))
            }
            // Throws if the order state has no issue date yet; the data must hold publications or
            // the loop's cast fails.
            calendarView.setData(viewModel.result.issueDate!!.date, dates, "", false)
            calendarView.refresh()
        }
    }
}
