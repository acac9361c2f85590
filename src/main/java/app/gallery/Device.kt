/*
 * Holds a nullable spoorId, which Gson writes as spoor_id and which defaults to null.
 */
package app.gallery

import com.google.gson.annotations.SerializedName

public data class Device(
    @SerializedName("spoor_id")
    public var spoorId: String?,
) {
    constructor() : this(null)
}
