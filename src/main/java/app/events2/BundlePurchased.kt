package app.events2

class BundlePurchased {
    // The status is always null, so equality only depends on the type
    override fun equals(other: Any?) = this === other || other is BundlePurchased

    // There is no status value to hash
    override fun hashCode(): Int = 0

    /**
     * Fixed text. No field backs the status that is printed.
     */
    override fun toString() = "BundlePurchased(status=null)"
}
