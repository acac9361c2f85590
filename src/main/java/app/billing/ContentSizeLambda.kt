package app.billing

import app.account.SubscriptionState
import kotlin.jvm.internal.Lambda

class ContentSizeLambda(val kind: Int, val target: Any?) :
    Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * kind 0 queries product details for the subscription's user id. Any other kind passes obj to
     * clock.h under "animateContentSize" and returns Unit.
     */
    override fun invoke(obj: Any?): Any? {
        return when (kind) {
            0 -> {
                val subState: SubscriptionState = obj as SubscriptionState
                (target as TrialEligibilityChecker).billingServiceFacade.queryProductDetails(listOf(subState.userId))
            }
            else -> {
                val clock = (target as r2.e_2).a.invoke() as r2.v_2
                clock.h(gh.d_2(clock, "animateContentSize"), obj)
                Unit
            }
        }
    }
}
