/*
 * Function object that ignores the ServicePair it receives and asks the view model to refresh its
 * services.
 */
package app.neworder

import app.events2.ServicePair
import com.evsanor.pressreader.android.ui.IssuePresenter as NewOrderViewModel
import kotlin.jvm.internal.Lambda

class RefreshLambda(val viewModel: NewOrderViewModel) : Lambda<Unit>(1), Function1<ServicePair, Unit> {
  override fun invoke(pair: ServicePair) {
    viewModel.refreshServices()
  }
}
