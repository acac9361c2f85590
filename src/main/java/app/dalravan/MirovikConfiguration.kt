package app.dalravan

/**
 * The notification titles of the sponsor whose hotspot the user is in, as the order screen holds
 * them: built field by field from the [app.model.HotSpotZoneData] that the hotspot use cases
 * fetch. [featuredCarouselTitle] is null when the sponsor has no featured carousel.
 */
data class MirovikConfiguration(
    val broughtBy: String,
    val complimentaryAccess: String,
    val featuredCarouselTitle: String?,
    val sponsoredBy: String,
    val welcomeMessageTitle: String,
    val welcomeMessageBody: String,
    val complimentaryAccessRemainingTime: String,
)
