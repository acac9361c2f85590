package com.evsanor.pressreader.android.banners.model

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to whether the user may start a premium trial, with the promo code the
 * trial goes with. A failed check counts as not eligible.
 */
data class TrialEligibilityResponse(
    @SerializedName("eligible") val eligible: Boolean = false,
    @SerializedName("promoCode") val promoCode: String? = null,
)
