package app.billing

import app.account.SubscriptionState
import kotlin.jvm.internal.Lambda

class ContentSizeLambda(val kind: Int, val target: Any?) :
    Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * kind 0 queries product details for the subscription's user id. Any other kind has the preview
     * animation clock track obj as an "animateContentSize" animation and returns Unit.
     */
    override fun invoke(obj: Any?): Any? {
        return when (kind) {
            0 -> {
                val subState: SubscriptionState = obj as SubscriptionState
                (target as TrialEligibilityChecker).billingServiceFacade.queryProductDetails(listOf(subState.userId))
            }
            else -> {
                val clock = (target as androidx.compose.ui.tooling.animation.AnimationSearch).clock.invoke()
                clock.trackAnimateContentSize(obj as Any)
                Unit
            }
        }
    }
}
