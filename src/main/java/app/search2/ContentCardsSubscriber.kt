/*
 * Handles Braze content card updates by keeping every captioned image card on the repository and
 * logging an impression for each. Only cards whose extras target android are converted into
 * banners and published.
 */
package app.search2

import com.braze.events.ContentCardsUpdatedEvent
import com.braze.events.IEventSubscriber
import com.braze.models.cards.CaptionedImageCard

class ContentCardsSubscriber(
    private val repository: ContentCardsRepository,
) : IEventSubscriber<ContentCardsUpdatedEvent> {
    private val targetDeviceKey: String = "targeted_device"
    private val targetDeviceValue: String = "android"

    override fun trigger(event: ContentCardsUpdatedEvent) {
        with(repository) {
            imageCards = event.allCards.filterIsInstance<CaptionedImageCard>()
            val androidCards = imageCards.filter {
                // A missing extras map or key compares as false, and the match ignores case, so
                // "Android" also qualifies.
                it.extras?.getOrDefault(targetDeviceKey, "")
                    ?.equals(targetDeviceValue, ignoreCase = true) == true
            }
            imageCards.forEach { it.logImpression() }
            androidCards.map(mapper::convert).run {
                cardsFlow.value = this
            }
        }
    }
}
