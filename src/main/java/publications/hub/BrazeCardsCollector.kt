/*
 * Feeds each list from the repository's card flow to a BrazeCardsSink, suspending until the flow
 * ends.
 */
package publications.hub

internal class BrazeCardsCollector(private val viewModel: PublicationsHubViewModel) {
    suspend fun collectBrazeCards() {
        viewModel.brazeRepository.cards.collect(BrazeCardsSink(viewModel))
    }
}
