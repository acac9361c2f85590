package dalravan

import app.model.HotSpotData
import com.google.gson.annotations.SerializedName

/**
 * @param[style] The style of the co-branding
 * @param[logo] The logo image id
 * @param[bannerText] The text to show on the banner
 */
data class DalraVanConfigurationDto(
    @SerializedName("Style") val style: DalraVanConfigurationStyleDto,
    @SerializedName("Logo") val logo: String,
    @SerializedName("BannerText") val bannerText: String,
) {
    /**
     * Convert to the [HotSpotData] object, falling back to the single background color
     * when the gradient has no colors.
     */
    fun toDalraVanConfig(): HotSpotData {
        val gradient = style.dalraVanConfigurationPartnerBannerDto.dalraVanConfigurationBackgroundDto.gradient
        // Gson can leave the non-null colors as null when the key is absent, so both cases fall
        // back to a one-item list of the plain color, or null if that is missing too.
        val colors = if(gradient == null || gradient.colors == null) {
            style.dalraVanConfigurationPartnerBannerDto.dalraVanConfigurationBackgroundDto.color?.let { listOf(it) }
        } else {
            gradient.colors
        }
        // The angle is null whenever there is no gradient, even when colors came from the
        // fallback, e.g. color "#FFF" gives colors ["#FFF"] and angle null.
        var gradientAngle = style.dalraVanConfigurationPartnerBannerDto.dalraVanConfigurationBackgroundDto.gradient?.angle
        val textColor = style.dalraVanConfigurationPartnerBannerDto.bannerTextColor
        val logoUrl = "https://cdn.example/imageserver/v1/image/${logo}"
        return HotSpotData(
            colors = colors,
            gradientAngle = gradientAngle,
            textColor = textColor,
            logo = logoUrl,
            bannerText = bannerText
        )
    }
}
