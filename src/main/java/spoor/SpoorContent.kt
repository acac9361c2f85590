package spoor

import com.google.gson.annotations.SerializedName

/** The content shown on a screen; subsection may be null. */
data class SpoorContent(
    @SerializedName("subsection")
    val subsection: String?
)
