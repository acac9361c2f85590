package dalravan

import com.google.gson.annotations.SerializedName

/**
 * A gradient
 * @property[angle] The angle of the gradient
 * @property[colors] The colors of the gradient
 */
data class DalraVanConfigurationGradientDto(
    @SerializedName("Angle") val angle: Int,
    @SerializedName("Colors") val colors: List<String>
)
