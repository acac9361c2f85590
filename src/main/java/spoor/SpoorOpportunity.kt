package spoor

import app.gallery.SpoorContext
import com.google.gson.annotations.SerializedName

/** Context of a sales opportunity shown to the reader: the payment barrier or its pop-up. */
class SpoorOpportunity(
    @SerializedName("opportunity_type")
    val opportunityType: String,
    @SerializedName("journey_name")
    val journeyName: String,
    @SerializedName("journey_stage")
    val journeyStage: String,
    @SerializedName("placement_title")
    val placementTitle: String,
    @SerializedName("placement_parent")
    val placementParent: String? = null,
    @SerializedName("placement_element_title")
    val placementElementTitle: String?,
    @SerializedName("component")
    val component: SpoorComponent? = null,
    @SerializedName("page_title")
    val pageTitle: String? = null,
    @SerializedName("page")
    val page: SpoorPage? = null
) : SpoorContext()
