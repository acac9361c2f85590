package dalravan

import com.google.gson.annotations.SerializedName

/**
 * @property[dalraVanConfigurationBackgroundDto] The background of the banner
 * @property[bannerTextColor] The color of the banner text
 */
data class DalraVanConfigurationPartnerBannerDto(
    @SerializedName("Background") val dalraVanConfigurationBackgroundDto: DalraVanConfigurationBackgroundDto,
    @SerializedName("TextColor") val bannerTextColor: String?
)
