/*
 * Records a completed purchase as a premium subscription and hands it to the view model's purchase
 * tracking.
 */
package app.billing2

import com.android.billingclient.api.Purchase
import kotlin.Function0

class PurchaseFinish(
        @JvmField val state: IssuesViewModel,
        @JvmField val purchase: Purchase
) : Function0<Unit> {
    override fun invoke() {
        state.analyticsTracker
                .trackPremiumSubscriptionPurchased()
        IssuesViewModel.trackPurchase(state, purchase)
    }
}
