package com.evsanor.pressreader.android.core.purchase

/**
 * A bundle product as the server lists it: its product id and name, its kind, its price text and
 * how many issues (counted back from the newest) it covers.
 */
data class BundleProduct(
    val id: Int,
    val name: String?,
    val isSubscription: Boolean,
    val isConsumable: Boolean,
    val isRenewable: Boolean,
    val price: String?,
    val issueLimit: IssueLimit,
) {
    /** Whether the product lets its owner read by call-to-read; no listing sets it yet. */
    var isCallToReadAvailable: Boolean = false

    /** The issues covered: [count] of them, counted in [type] units (e.g. issues, days). */
    data class IssueLimit(val count: Int, val type: String?)
}
