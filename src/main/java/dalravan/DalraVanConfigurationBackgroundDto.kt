package dalravan

import com.google.gson.annotations.SerializedName

/**
 * @property[gradient] **(OPTIONAL)** The gradient of the background.
 * @property[color] **(OPTIONAL)** The color of the background, used if the gradient has no colors.
 */
data class DalraVanConfigurationBackgroundDto(
    @SerializedName("Gradient") val gradient: DalraVanConfigurationGradientDto?,
    @SerializedName("Color") val color: String?
)
