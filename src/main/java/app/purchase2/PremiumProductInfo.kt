package app.purchase2

/**
 * With the defaults there is no product sku and no trial eligibility.
 */
data class PremiumProductInfo(
    val sku: String? = null,
    val trialAvailable: Boolean = false
) {
    val isTrialEligible: Boolean
        get() = trialAvailable
}
