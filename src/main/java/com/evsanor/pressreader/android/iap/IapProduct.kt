package com.evsanor.pressreader.android.iap

import com.android.billingclient.api.ProductDetails
import java.io.Serializable
import java.util.Date

/**
 * A store product the server offers for an issue or a bundle: its sku and kind, and, once the
 * store has answered, its details, price and currency.
 */
data class IapProduct @JvmOverloads constructor(
    val name: String?,
    val sku: String?,
    val backIssues: String?,
    val internalBundleId: String? = null,
    val isSubscription: Boolean = false,
    val isNonConsumable: Boolean = false,
    val isRenewable: Boolean = false,
    val expiryDate: Date? = null,
) : Serializable {
    /** The store's details for [sku]; null until loaded. */
    @Transient
    var productDetails: ProductDetails? = null

    /** The price in the store's currency; 0 until the store's details are loaded. */
    var price: Double = 0.0
    var currency: String = ""
    var items: MutableList<Any> = ArrayList()
    var allAccess = false
    var itemCount = 0
    var selectedOptionIndex = 0
    var selectedOptionText: String? = null

    val productId: String? get() = sku
    val productIdentifier: String? get() = sku
    val bundleId: String? get() = internalBundleId

    /** Takes this product's details from [details] (store details by sku) with their price. */
    fun applyDetails(details: Map<*, *>) {
        val product = details[sku] as? ProductDetails ?: return
        productDetails = product
        val oneTime = product.oneTimePurchaseOfferDetails
        if (oneTime != null) {
            price = oneTime.priceAmountMicros / 1_000_000.0
            currency = oneTime.priceCurrencyCode
        } else {
            val phase = product.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()
            if (phase != null) {
                price = phase.priceAmountMicros / 1_000_000.0
                currency = phase.priceCurrencyCode
            }
        }
    }
}
