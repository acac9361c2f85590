/*
 * Starts the unsubscribe flow from a list item. It asks a yes/no question titled with the
 * subscription's title.
 */
package app.ixnotor.dialogs

import app.bookopen.DismissListener
import app.ixnotor.adapter.SubscriptionAdapter
import model.Subscription2
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.ixnotor.ui.IxnoTorFragment

class UnsubscribeRequestListener(private val fragment: IxnoTorFragment) : SubscriptionAdapter.SubscriptionListener {
    override fun onUnsubscribeRequested(subscription: Subscription2) {
        val builder = androidx.appcompat.app.AlertDialog.Builder(fragment.requireActivity(), R.style.Theme_Pressreader_Info_Dialog_Alert)
        builder.setTitle(subscription.title)
        builder.setMessage(R.string.btn_unsubscribe)
        // Yes leads to a second confirmation through ConfirmUnsubscribeListener and then
        // UnsubscribeConfirmed, so the view model is called only after both confirmations. No
        // dismisses the dialog.
        builder.setPositiveButton(R.string.btn_yes, ConfirmUnsubscribeListener(fragment, subscription))
        builder.setNegativeButton(R.string.btn_no, DismissListener())
        builder.show()
    }
}
