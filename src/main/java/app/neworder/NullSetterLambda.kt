/*
 * Function object that ignores the ServiceEvent it receives and reloads subscriptions on the view
 * model, passing null.
 */
package app.neworder

import app.events2.ServiceEvent
import com.evsanor.pressreader.android.ui.IssuePresenter as NewOrderViewModel
import kotlin.jvm.internal.Lambda

class NullSetterLambda(val viewModel: NewOrderViewModel) : Lambda<Unit>(1), Function1<ServiceEvent, Unit> {
  override fun invoke(event: ServiceEvent) {
    viewModel.loadSubscriptions(null)
  }
}
