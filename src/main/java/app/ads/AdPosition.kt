package app.ads

/**
 * Where an ad sits on its screen; [position] is the name the ad config file uses.
 */
enum class AdPosition(val position: String) {
    TOP("top"),
    TOPFIXED("topfixed"),
    BOTTOM("bottom"),
    INLINE("inline"),
    INTERSTITIAL("interstitial");

    companion object {
        /** Throws IllegalArgumentException for a name no position has. */
        @JvmStatic
        fun from(position: String): AdPosition =
                values().firstOrNull { it.position.equals(position, ignoreCase = true) }
                        ?: throw IllegalArgumentException("Unknown ad position: $position")
    }
}
