package remote

import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedItem
import com.google.gson.annotations.SerializedName

/**
 * The featured content of the hotspot the device is at, as the server sends it: its documents and
 * its recommended titles. [items] lists both, documents first.
 */
class FeaturedData(
    @SerializedName("Documents") val documents: List<FeaturedItem.Document>?,
    @SerializedName("Recommendations") val recommendations: List<FeaturedItem.Recommendation>?,
) {
    val items: List<FeaturedItem>?
        get() = if (documents == null && recommendations == null) null
        else documents.orEmpty() + recommendations.orEmpty()
}
