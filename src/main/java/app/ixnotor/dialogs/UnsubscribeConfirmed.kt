/*
 * Final step of the unsubscribe flow: on confirmation, it calls the view model's retrySubscription
 * with the subscription.
 */
package app.ixnotor.dialogs

import app.account.ConfirmDialog
import model.Subscription2
import com.evsanor.pressreader.android.core.ixnotor.ui.IxnoTorFragment

class UnsubscribeConfirmed(private val fragment: IxnoTorFragment, private val subscription: Subscription2) : ConfirmDialog.Confirmed {

    override fun onConfirmed() {
        fragment.viewModel.retrySubscription(subscription)
    }
}
