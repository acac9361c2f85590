package app.issues

import android.text.TextUtils
import app.articlepreview.GiftViewHolder
import com.bumptech.glide.Glide

// kind selects which of the wrapped callbacks this instance stands for; 2 is the gift card's image
class CoverImageConsumer(private val kind: Int, private val target: Any) : io.reactivex.functions.Consumer<String> {
    /**
     * Receives the image base url and loads the bound gift's image into the card's background. A
     * relative image url is taken from that base, e.g. "https://img.example/" + "gift.jpg"; an
     * absolute one is loaded as it is.
     */
    override fun accept(baseUrl: String) {
        val holder = target as GiftViewHolder
        val imageUrl = holder.gift?.imageUrl
        if (TextUtils.isEmpty(imageUrl)) {
            return
        }
        holder.lastImageUrl = imageUrl
        val url = if (imageUrl!!.startsWith("http")) imageUrl else baseUrl + imageUrl
        Glide.with(holder.backgroundImage).load(url).into(holder.backgroundImage)
    }
}
