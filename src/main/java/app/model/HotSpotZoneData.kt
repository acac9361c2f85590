package app.model

/**
 * The titles of a sponsor's notifications; featuredCarouselTitle is null when the sponsor has no
 * featured carousel.
 */
data class HotSpotZoneData(
    val broughtBy: String,
    val complimentaryAccess: String,
    val featuredCarouselTitle: String?,
    val sponsoredBy: String,
    val welcomeMessageTitle: String,
    val welcomeMessageBody: String,
    val complimentaryAccessRemainingTime: String,
)
