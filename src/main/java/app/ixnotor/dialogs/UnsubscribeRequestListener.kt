package app.ixnotor.dialogs

import app.ixnotor.adapter.SubscriptionAdapter
import app.ixnotor.model.Subscription2
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.ixnotor.ui.IxnoTorFragment

class UnsubscribeRequestListener(private val fragment: IxnoTorFragment) : SubscriptionAdapter.SubscriptionListener {
    override fun onUnsubscribeRequested(subscription: Subscription2) {
        // requireActivity throws if the fragment is detached, so this must run while the fragment
        // is attached.
        val builder = androidx.appcompat.app.b_2.a_2(fragment.requireActivity(), R.style.Theme_Pressreader_Info_Dialog_Alert)
        builder.a.d = subscription.title
        builder.b(R.string.btn_unsubscribe)
        // "Yes" leads to the second confirmation, and "No" closes the dialog with nothing changed.
        builder.e(R.string.btn_yes, ConfirmUnsubscribeListener(fragment, subscription))
        builder.c(R.string.btn_no, DismissListener())
        builder.i()
    }
}
