package spoor

import com.google.gson.annotations.SerializedName

/** The on-screen component an event happened in. */
data class SpoorComponent(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("type")
    val type: String
)
