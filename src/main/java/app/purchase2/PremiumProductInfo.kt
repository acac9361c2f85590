package app.purchase2

/**
 * With the defaults there is no product id and no trial eligibility.
 */
data class PremiumProductInfo(
    val premiumProductId: String? = null,
    val isTrialEligible: Boolean = false
)
