package app.gallery

import com.google.gson.annotations.SerializedName

/**
 * The defaults argument is not used; all fields start null, and the payloads built on this
 * context fill the ones they report.
 */
public open class SpoorContext(defaults: Int) {
    @SerializedName("product")
    protected var product: String? = null

    @SerializedName("screen")
    protected var screen: String? = null

    @SerializedName("referrer")
    protected var referrer: String? = null

    constructor() : this(0)
}
