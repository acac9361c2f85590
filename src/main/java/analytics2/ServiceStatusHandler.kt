package analytics2

import app.account.SubscriptionState
import com.braze.BrazeUser
import io.reactivex.functions.Consumer

/**
 * Puts the subscription status of the service's user on the Braze user: whether a subscription
 * is active, whether it is a trial, and its plan. Values already sent are not sent again.
 */
class ServiceStatusHandler(
    private val analytics: BrazeAnalytics,
    private val brazeUser: BrazeUser
) : Consumer<Any> {

    override fun accept(state: Any) {
        if (state !is SubscriptionState) {
            return
        }
        val subscribed = state.isSubscribed
        BrazeAnalytics.PreferenceWriter.saveIfChanged(analytics.preferences, "IsSubscribed", subscribed.toString()) {
            brazeUser.setCustomUserAttribute("IsSubscribed", subscribed)
        }
        BrazeAnalytics.PreferenceWriter.saveIfChanged(analytics.preferences, "IsTrial", state.trial.toString()) {
            brazeUser.setCustomUserAttribute("IsTrial", state.trial)
        }
        val plan = state.planName
        if (!plan.isNullOrEmpty()) {
            BrazeAnalytics.PreferenceWriter.saveIfChanged(analytics.preferences, "PlanName", plan) {
                brazeUser.setCustomUserAttribute("PlanName", plan)
            }
        }
    }
}
