package spoor

import app.gallery.SpoorContext
import com.google.gson.annotations.SerializedName

/** Context of a page view: the product, the screen, where it was reached from and its content. */
class SpoorScreen(
    product: String?,
    screen: String?,
    referrer: String?,
    @SerializedName("content")
    val content: SpoorContent?
) : SpoorContext() {
    init {
        this.product = product
        this.screen = screen
        this.referrer = referrer
    }
}
