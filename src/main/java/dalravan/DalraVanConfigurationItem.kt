package dalravan

/**
 * A sponsor's co-branding banner as the screens show it: the background [colors] (a gradient at
 * [gradientAngle] degrees when there are several), the [textColor], the [logo] URL and the
 * [bannerText]. The screens build it from the [app.model.HotSpotData] that the hotspot use cases
 * fetch, field by field.
 */
data class DalraVanConfigurationItem(
    val colors: List<String>,
    val gradientAngle: Int?,
    val textColor: String?,
    val logo: String,
    val bannerText: String,
)
