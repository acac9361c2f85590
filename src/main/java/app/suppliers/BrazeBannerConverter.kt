/*
 * Converts a Braze captioned image card into a hub banner by copying its id, title, description,
 * url, domain and image url in that order.
 */
package app.suppliers

import com.braze.models.cards.CaptionedImageCard
import com.evsanor.pressreader.android.publications.model.HubItem
import converters.Converter

class BrazeBannerConverter : Converter() {

    override fun convert(from: Any?): HubItem.BrazeBanner {
        val card = from as CaptionedImageCard
        return HubItem.BrazeBanner(
            card.id,
            card.title,
            card.description,
            card.url,
            card.domain,
            card.imageUrl
        )

    }

}
