package app.billing

import app.account.ListenerAdapter
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

/** Loads the purchase history once the store connection is set up. */
class BillingListener(val repository: AccountRepository) : BillingClientStateListener {

    override fun onBillingSetupFinished(result: BillingResult) {
        ListenerAdapter(repository).onBillingResult(result)
    }

    override fun onBillingServiceDisconnected() {
        // Queries made while disconnected answer with nothing found; the next connect reloads.
    }
}
