/*
 * Holds notification title strings read from keyed JSON fields and turns them into a
 * HotSpotZoneData through toNotificationTitles. The JSON key "SponsoredBy" fills the property
 * sponsorBy, which is passed on as sponsoredBy.
 */
package dalravan

import app.model.HotSpotZoneData
import com.google.gson.annotations.SerializedName

/**
 * Represents the notification title strings used to build a [HotSpotZoneData].
 */
data class NotificationTitlesDto(
    @SerializedName("BroughtBy") val broughtBy: String? = null,
    @SerializedName("ComplimentaryAccess") val complimentaryAccess: String? = null,
    @SerializedName("FeaturedCarouselTitle") val featuredCarouselTitle: String? = null,
    @SerializedName("SponsoredBy") val sponsorBy: String? = null,
    @SerializedName("WelcomeMessageTitle") val welcomeMessageTitle: String?,
    @SerializedName("WelcomeMessageBody") val welcomeMessageBody: String?,
    @SerializedName("ComplimentaryAccessRemainingTime") val complimentaryAccessRemainingTime: String?
) {
    /**
     * Create a new [HotSpotZoneData], with missing titles as empty strings.
     */
    fun toNotificationTitles(): HotSpotZoneData {
        // Every title except featuredCarouselTitle goes through orEmpty, so a null becomes "". For
        // example, a missing BroughtBy gives broughtBy = "". featuredCarouselTitle is passed
        // unchanged and may stay null.
        return HotSpotZoneData(
            broughtBy = broughtBy.orEmpty(),
            complimentaryAccess = complimentaryAccess.orEmpty(),
            featuredCarouselTitle = featuredCarouselTitle,
            sponsoredBy = sponsorBy.orEmpty(),
            welcomeMessageTitle = welcomeMessageTitle.orEmpty(),
            welcomeMessageBody = welcomeMessageBody.orEmpty(),
            complimentaryAccessRemainingTime = complimentaryAccessRemainingTime.orEmpty()
        )
    }
}
