package app.pricing

/**
 * Reads an unformatted catalog price (the "bundle-price" attribute, e.g. "4.99") as a Float.
 * A null string gives null; text that is not a number throws NumberFormatException.
 */
fun parsePrice(priceString: String?): Float? = priceString?.toFloat()
