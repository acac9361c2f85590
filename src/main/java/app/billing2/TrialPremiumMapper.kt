/*
 * Combines a user's subscription state and trial eligibility into PremiumProductInfo. The
 * subscription's userId is kept as the sku only when the coordinator's billing service returns
 * purchases for it.
 */
package app.billing2

import app.account.SubscriptionState
import app.purchase2.PremiumProductInfo
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse

class TrialPremiumMapper(
    val coordinator: PremiumCoordinator,
) : (SubscriptionState, TrialEligibilityResponse) -> PremiumProductInfo {

    override fun invoke(
        userSubscription: SubscriptionState,
        trial: TrialEligibilityResponse,
    ): PremiumProductInfo {
        // The subscription's sku is kept only when the billing service reports it as purchased.
        return PremiumProductInfo(
            sku = userSubscription.userId?.let {
                // blockingGet blocks the calling thread until the purchase query completes.
                val isPurchased = coordinator.billingService.purchased(
                    listOf(it),
                ).map { purchases -> purchases.isNotEmpty() }.blockingGet()
                // A non-empty purchase list counts as purchased; an empty list, or a null userId,
                // gives a null sku.
                if (isPurchased) {
                    userSubscription.userId
                } else {
                    null
                }
            },
            trialAvailable = trial.eligible
        )
    }
}
