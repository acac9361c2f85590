/*
 * Runs after a purchase: logs it, always opens the issue or shows a confirmation, then records the
 * purchase as a premium or a bundle subscription. Each path ends with exactly one trackPurchase
 * call.
 */
package app.billing2

import com.android.billingclient.api.Purchase
import kotlin.Function0
import app.gallery.LogHelper
import java.util.regex.Pattern

class PurchaseCompletion(
    @JvmField val state: IssuesViewModel,
    @JvmField val openIssue: Boolean,
    @JvmField val purchase: Purchase
) : Function0<Unit> {
    override fun invoke() {
        val logger = timber.log.Timber.Forest
        val builder = LogHelper.tagged(logger, "Payment", "item purchased-1: ")
        logger.d(
            builder.append(state.getIssueResponse().getIssueName())
                .append(' ')
                .append(state.getIssueResponse().getIssueDate())
                .toString()
        )

        if (openIssue)
            state.handleIssueAccess()
        else
            state.showConfirmation()

        val products = purchase.getProducts()
        // A purchase with no product ids is counted as a bundle subscription.
        if (products.isEmpty()) {
            state.analyticsTracker
                .trackBundleSubscriptionPurchased()
            IssuesViewModel.trackPurchase(state, purchase)
            return
        }

        for (product in products) {
            // Pattern.matches needs the whole id to fit: the fixed prefix, an optional segment of
            // up to 20 letters or digits, then ".1month". The first matching id marks the purchase
            // premium; if none matches, control falls through to the bundle case.
            if (Pattern.matches("com\\.pressreader\\.android(\\.[a-zA-Z0-9]{0,20})?\\.1month", product)) {
                state.analyticsTracker
                    .trackPremiumSubscriptionPurchased()
                IssuesViewModel.trackPurchase(state, purchase)
                return
            }
        }

        state.analyticsTracker
            .trackBundleSubscriptionPurchased()
        IssuesViewModel.trackPurchase(state, purchase)
    }
}
