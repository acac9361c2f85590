package com.evsanor.pressreader.android.registration

/**
 * A subscription plan the service offers: its id, name and price as shown (e.g. "$4.99"), and
 * the promotional campaign it runs, if any.
 */
data class Subscription(
    val id: String,
    val name: String,
    val price: String,
    val promoCampaign: PromoCampaign? = null,
) {
    /** A free period the plan starts with. */
    data class PromoCampaign(val durationDays: Int)
}
