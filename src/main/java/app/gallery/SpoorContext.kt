package app.gallery

import com.google.gson.annotations.SerializedName

/**
 * The defaults argument is not used; all fields start null.
 */
public open class SpoorContext(defaults: Int) {
    @SerializedName("product")
    private val product: String? = null

    @SerializedName("screen")
    private val screen: String? = null

    @SerializedName("referrer")
    private val referrer: String? = null

    constructor() : this(0)
}
