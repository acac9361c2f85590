/*
 * Holds the Braze captioned image cards and the hub banners converted from them. The subscriber
 * created here writes both, and readers collect banners through the read-only cards flow.
 */
package app.search2

import com.braze.Braze
import com.braze.models.cards.CaptionedImageCard
import com.evsanor.pressreader.android.publications.model.HubItem
import app.suppliers.BrazeBannerConverter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Repository containing logic for Braze image cards
 * */
class ContentCardsRepository(
    private val braze: Braze,
    val mapper: BrazeBannerConverter,
) {

    /**
     * Starts empty, so collectors see no banners until the first update arrives.
     */
    val cardsFlow = MutableStateFlow<List<HubItem.BrazeBanner>>(emptyList())

    val cards: StateFlow<List<HubItem.BrazeBanner>> = cardsFlow

    var imageCards: List<CaptionedImageCard> = listOf()

    private val subscriber = ContentCardsSubscriber(
        repository = this
    )
}
