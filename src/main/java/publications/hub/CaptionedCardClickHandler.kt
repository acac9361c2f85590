/*
 * On a card click, logs a click on the first image card whose id equals the stored key; if no card
 * matches, nothing happens.
 */
package publications.hub

import events.CardClickEvent

internal class CaptionedCardClickHandler(
    private val repository: PublicationsHubViewModel,
    private val key: String,
) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        event as CardClickEvent
        repository.brazeRepository.imageCards.firstOrNull { it.id == key }?.logClick()
    }
}
