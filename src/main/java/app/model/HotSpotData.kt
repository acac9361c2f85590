package app.model

/**
 * The co-branding of a sponsor: the banner's background colors (a gradient at [gradientAngle]
 * degrees when there are several), its text color, the sponsor's logo URL and the banner text.
 */
data class HotSpotData(
    val colors: List<String>?,
    val gradientAngle: Int?,
    val textColor: String?,
    val logo: String,
    val bannerText: String,
)
