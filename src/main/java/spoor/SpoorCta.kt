/*
 * Holds a call-to-action's own fields under the snake_case names Gson writes, plus the product,
 * screen and referrer of the shared context.
 */
package spoor

import app.gallery.SpoorContext
import com.google.gson.annotations.SerializedName

/** Context of a call-to-action click on a screen of the product. */
class SpoorCta(
    @SerializedName("placement_id")
    val placementId: String,
    @SerializedName("journey_stage")
    val journeyStage: String,
    @SerializedName("destination")
    val destination: String?,
    @SerializedName("label")
    val label: String?,
    @SerializedName("identifiers")
    val identifiers: List<SpoorIdentifier>,
    product: String?,
    screen: String?,
    referrer: String?
) : SpoorContext() {
    /**
     * The three inherited values are plain constructor parameters, so this block is the only place
     * they are stored.
     */
    init {
        this.product = product
        this.screen = screen
        this.referrer = referrer
    }
}
