package bookmodel

/**
 * What the user can do with a book: read it, download it, buy it or subscribe for it, read a
 * sample, or nothing. The repository works it out from the book's licence and its products.
 */
sealed class BookContentAvailability {

    /** A product that costs nothing gives the book. */
    class Available(val product: BookPurchaseProduct? = null) : BookContentAvailability()

    /** The user holds an effective licence. */
    class Accessible(val status: BookAccessStatus) : BookContentAvailability()

    /** The book can be bought with this product. */
    class Purchasable(val product: BookPurchaseProduct) : BookContentAvailability()

    /** A purchase offer for the book, possibly sponsored. */
    class Purchase(val offer: BookPurchaseProduct) : BookContentAvailability()

    /** A subscription offer that includes the book, possibly sponsored. */
    class Subscription(val offer: BookPurchaseProduct) : BookContentAvailability()

    object Paid : BookContentAvailability()

    object Downloadable : BookContentAvailability()

    object Read : BookContentAvailability()

    object ReadOnline : BookContentAvailability()

    object Sample : BookContentAvailability()

    object NotPurchased : BookContentAvailability()

    /** Products exist, but none the user can take. */
    object Unavailable : BookContentAvailability()

    /** The book has no products at all. */
    object NoProducts : BookContentAvailability()

    object NotAvailable : BookContentAvailability()

    /** Not known yet: the details are loading or failed. */
    object Unknown : BookContentAvailability()
}
