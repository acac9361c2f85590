/*
 * Gson record of a recently read item: cid plus optional date, width and height.
 */
package app.recent

import com.google.gson.annotations.SerializedName
import java.util.Date

data class RecentlyReadDto(
        @SerializedName("cid") val cid: String,
        @SerializedName("d") val date: Date?,
        @SerializedName("w") val width: Int?,
        @SerializedName("h") val height: Int?
)
