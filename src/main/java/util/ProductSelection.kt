package util

import com.android.billingclient.api.ProductDetails

/** A store product the user picked: the store's details for its sku. */
typealias ProductSelection = ProductDetails
