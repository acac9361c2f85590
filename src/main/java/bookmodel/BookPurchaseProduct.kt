package bookmodel

/**
 * A product that gives access to a book, as the purchase service lists it ("v1/purchase/products").
 * A free product has price 0. A sponsored offer names its sponsor.
 */
class BookPurchaseProduct(
    val id: String? = null,
    val token: String? = null,
    val price: Float = 0f,
    val currency: String? = null,
    val sponsor: Sponsor? = null,
) {
    class Sponsor(val name: String? = null, val logoUrl: String? = null)

    /** The token the checkout request sends for this product; the id when the product has none. */
    fun designatedToken(): String? = token ?: id
}
