package app.layout4

import android.view.View
import app.issues.ArticleViewConsumer
import app.issues.CalendarDataLambda
import app.issues.CalendarDateListener
import app.issues.NewspaperDetailsViewModel
import com.evsanor.pressreader.android.view.CalendarView

class CalendarVisibilityLambda(private val calendarView: CalendarView, private val viewModel: NewspaperDetailsViewModel) : Function1<Boolean, Unit> {
    override fun invoke(visible: Boolean) {
        calendarView.apply {
            if (visible) {
                val result = viewModel.getResult()
                val item = result.item
                // Pagination and the calendar subscription start only when showing a result with
                // an item and issue; hiding only changes visibility.
                if (item != null && item.issue != null) {
                    // The same service and date key feeds pagination and the date listener.
                    val key = Pair(result.service, result.date)
                    val dates = viewModel.pagination.getSubject(key)
                    viewModel.pagination.loadFirstPage(key, null)
                    // drop the previous calendar subscription before starting a new one
                    viewModel.subscriptionJob?.let {
                        yu.b_2.dispose(it)
                        viewModel.subscriptionJob = null
                    }
                    val scheduled = dates.o(qv.a_2.c).k(uu.a_2.a())
                    val observer = bv.k_2(ArticleViewConsumer(0, CalendarDataLambda(this, viewModel)), zu.a_2.e, zu.a_2.c)
                    scheduled.d(observer)
                    // Kept so the next show can dispose this observer first.
                    viewModel.subscriptionJob = observer
                    setListener(CalendarDateListener(viewModel, key))
                }
            }

            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

}
