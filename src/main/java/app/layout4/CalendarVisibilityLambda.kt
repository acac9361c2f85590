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
                val result = viewModel.result
                val item = result.service
                // Pagination and the calendar subscription start only when showing a result with
                // a service and issue date; hiding only changes visibility.
                if (item != null && result.issueDate != null) {
                    // The same service and newspaper code key feeds pagination and the date listener.
                    val key = Pair(item, result.newspaperCode!!)
                    val dates = viewModel.pagination.getSubject(key)
                    viewModel.pagination.loadFirstPage(key, null)
                    // drop the previous calendar subscription before starting a new one
                    viewModel.subscriptionJob?.let {
                        io.reactivex.internal.disposables.DisposableHelper.dispose(it)
                        viewModel.subscriptionJob = null
                    }
                    val scheduled = dates.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    val observer = io.reactivex.internal.observers.LambdaObserver(ArticleViewConsumer(0, CalendarDataLambda(this, viewModel)), io.reactivex.internal.functions.Functions.ERROR_CONSUMER, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())
                    scheduled.subscribe(observer)
                    // Kept so the next show can dispose this observer first.
                    viewModel.subscriptionJob = observer
                    setListener(CalendarDateListener(viewModel, key))
                }
            }

            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

}
