package app.bundles

/**
 * Only productName has a default; every other field must be passed explicitly.
 */
data class BundleStatus(
    val productName: String? = null,
    val isFreeTrialBundle: Boolean,
    val endDate: Long,
    val bundleId: String,
    val productId: String?,
    val userBundleId: String?,
    val issueStarDate: Long,
    val issueEndDate: Long,
    val initialBalance: String?,
    val currentBalance: String?,
    val superiorBundles: List<String>
)
