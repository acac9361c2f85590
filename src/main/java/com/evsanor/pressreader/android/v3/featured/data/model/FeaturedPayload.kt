package com.evsanor.pressreader.android.v3.featured.data.model

import com.google.gson.annotations.SerializedName

/** The server's recommended titles, in the order they are featured. */
class FeaturedPayload(
    @SerializedName("Recommendations") val recommendations: List<FeaturedItem.Recommendation>?,
)
