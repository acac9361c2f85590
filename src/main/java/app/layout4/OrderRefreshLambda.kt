/*
 * Refreshes the order screen when an issue date arrives. It clears the calendar selection,
 * rebuilds the thumbnail request from the fragment's subscription and binds it, then shows the
 * view model's date text.
 */
package app.layout4

import android.widget.TextView
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.oem.fragment.OemOrderFragment
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView
import com.evsanor.pressreader.android.view.CalendarView
import app.issues.NewspaperDetailsViewModel

class OrderRefreshLambda(private val fragment: OemOrderFragment, private val viewModel: NewspaperDetailsViewModel) : Function1<IssueDateInfo, Unit> {
    override fun invoke(dateInfo: IssueDateInfo) {
        fragment.view?.run {
            val calendarView = findViewById<CalendarView>(R.id.calendar_view)
            calendarView?.clearSelection()
        }
        // The request is built even when the fragment has no view, but it is bound only when the
        // view and the thumbnail exist.
        val request = viewModel.buildRequest(fragment.subscription)
        fragment.view?.run {
            val image = findViewById<OrderThumbnailView>(R.id.thumbnailView)
            image?.bind(request)
        }
        // A missing view or text widget skips only this update.
        val date = fragment.view?.findViewById<TextView?>(R.id.issue_date)
        date?.text = viewModel.getDateText()
    }
}
