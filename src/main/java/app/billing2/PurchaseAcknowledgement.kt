/*
 * Runs after a purchase: logs the issue name and date, opens the issue or shows a confirmation,
 * and records a trial-subscription start and the purchase for analytics.
 */
package app.billing2

import com.android.billingclient.api.Purchase
import kotlin.Function0
import app.gallery.LogHelper

class PurchaseAcknowledgement(
    @JvmField val state: IssuesViewModel,
    @JvmField val openIssue: Boolean,
    @JvmField val purchase: Purchase
) : Function0<Unit> {
    override fun invoke() {
        val logger = timber.log.Timber.Forest
        val builder = LogHelper.tagged(logger, "Payment", "item purchased-2: ")
        logger.d(
            builder.append(state.getIssueResponse().getIssueName())
                .append(' ')
                .append(state.getIssueResponse().getIssueDate())
                .toString()
        )
        val issueCid = state.getIssueResponse().getIssueCid()
        // Navigation happens only for a non-null, non-empty issue cid; the analytics calls below
        // run regardless.
        if (issueCid?.isNotEmpty() == true) {
            if (openIssue)
                state.handleIssueAccess()
            else
                state.showConfirmation()
        }

        state.analyticsTracker
            .trackTrialSubscriptionStarted()

        IssuesViewModel.trackPurchase(state, purchase)
    }
}
