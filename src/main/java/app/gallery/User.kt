/*
 * Holds a nullable ftGuid, which Gson writes as ft_guid and which defaults to null.
 */
package app.gallery

import com.google.gson.annotations.SerializedName

public data class User(
    @SerializedName("ft_guid")
    public var ftGuid: String?,
) {
    constructor() : this(null)
}
