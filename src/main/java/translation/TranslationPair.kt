package translation

/**
 * A pair of languages the user translates automatically, from one to the other. Stored as
 * "from-to", the form toString gives.
 */
data class TranslationPair(val from: String, val to: String) {
    override fun toString(): String = "$from-$to"
}
