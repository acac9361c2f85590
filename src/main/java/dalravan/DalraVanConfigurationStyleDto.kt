package dalravan

import com.google.gson.annotations.SerializedName

/**
 * @property[dalraVanConfigurationPartnerBannerDto] The style of the partner banner
 */
data class DalraVanConfigurationStyleDto(
    @SerializedName("PartnerBanner") val dalraVanConfigurationPartnerBannerDto: DalraVanConfigurationPartnerBannerDto
)
