package app.ads

/**
 * The screen an ad config entry belongs to; [placement] is the name the ad config file uses.
 */
enum class BannerPlacement(val placement: String) {
    HOME("home"),
    EXPLORE("explore"),
    DOWNLOADED("downloaded"),
    ORDER("order"),
    ARTICLE("article"),
    FIRST_ARTICLE("firstArticle"),
    PAGE_0("page0"),
    PAGE_N1("pageN1");

    companion object {
        /** Throws IllegalArgumentException for a name no placement has. */
        @JvmStatic
        fun from(placement: String): BannerPlacement =
                values().firstOrNull { it.placement.equals(placement, ignoreCase = true) }
                        ?: throw IllegalArgumentException("Unknown banner placement: $placement")
    }
}
