package spoor

import com.google.gson.annotations.SerializedName

/** The page an event happened on. */
data class SpoorPage(
    @SerializedName("title")
    val title: String,
    @SerializedName("type")
    val type: String
)
