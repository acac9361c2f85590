package spoor

import com.google.gson.annotations.SerializedName

/** Identifies what a CTA points at, by its path. */
data class SpoorIdentifier(
    @SerializedName("path")
    val path: String
)
