/*
 * Gson-serialized analytics event made of a category, an action, and context, device and user
 * blocks, each written under its own JSON key.
 */
package app.gallery

import com.google.gson.annotations.SerializedName
import tracking.DefaultSpoorContext

public data class SpoorEvent(
    @SerializedName("category")
    public val category: String,

    @SerializedName("action")
    public var action: String?,

    @SerializedName("context")
    public var context: SpoorContext?,

    @SerializedName("device")
    public var device: Device?,

    @SerializedName("user")
    public var user: User?
) {
    /**
     * The no-arg form uses category page, no action, a DefaultSpoorContext, and Device and User
     * with null ids.
     */
    constructor() : this("page", null, DefaultSpoorContext(0), Device(null), User(null))
}
