package app.billing

import com.android.billingclient.api.ProductDetails
import kotlin.jvm.internal.Lambda

class EmptyMapLambda(val kind: Int, val target: Any?) :
    Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * kind 0 returns a Boolean. Other kinds have the preview animation clock track obj as a
     * "TargetBasedAnimation" and return Unit.
     */
    override fun invoke(obj: Any?): Any? {
        return when (kind) {
            0 -> {
                val map = obj as Map<*, *>
                // True when the first pricing phase of the first product's first offer is free
                var freeTrial = false
                // An empty map yields false. Only the first value in iteration order is inspected.
                if (!map.values.isEmpty()) {
                    val productDetails = map.values.first() as ProductDetails
                    val pricingPhaseList =
                        productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList
                            ?: emptyList()
                    // With no phases the result is false. A priceAmountMicros of 0 gives true, and
                    // 4990000 gives false.
                    freeTrial = !(pricingPhaseList.isEmpty() || pricingPhaseList[0].priceAmountMicros > 0L)
                }
                freeTrial
            }
            else -> {
                val clock = (target as androidx.compose.ui.tooling.animation.AnimationSearch).clock.invoke()
                clock.trackTargetBasedAnimations(obj as androidx.compose.animation.core.TargetBasedAnimation<*, *>)
                Unit
            }
        }
    }
}
