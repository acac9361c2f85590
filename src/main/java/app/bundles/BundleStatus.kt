package app.bundles

/**
 * Only productName has a default; every other field must be passed explicitly.
 */
data class BundleStatus(
    val productName: String? = null,
    val isFreeTrialBundle: Boolean,
    val endDate: Long,
    val bundleId: String,
    @JvmField val productId: String?,
    val userBundleId: String?,
    val issueStarDate: Long,
    val issueEndDate: Long,
    val initialBalance: String?,
    val currentBalance: String?,
    val superiorBundles: List<String>
) {
    /** When the entitlement ends, in milliseconds: its end date. */
    @JvmField
    val expiresAt: Long = endDate

    /** Whether the entitlement was still running when it was read. */
    @JvmField
    val active: Boolean = endDate > System.currentTimeMillis()
}
