package app.billing

/**
 * A store purchase that the order in progress still has to redeem: the purchased product (sku) and
 * the token the store issued for it, sent with the get-issues request; userId is the store
 * account's id when known.
 */
data class PurchaseRequest(val sku: String, val token: String, val userId: String? = null)
