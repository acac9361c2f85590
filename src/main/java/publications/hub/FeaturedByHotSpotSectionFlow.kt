/*
 * Follows hot spot zones for the publications hub. Each zone result from the view model's use
 * cases becomes a MiroVik result, which is stored on the view model. That result then starts a
 * listener that rebuilds the hub sections whenever the hot spot status or its contents change.
 */
package publications.hub

import hotspot.HotSpotZoneData
import mirovik.MiroVik
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach
import results.mapResult

class FeaturedByHotSpotSectionFlow(
    private val viewModel: PublicationsHubViewModel,
) {
    /**
     * Suspends the caller until the zone flow ends. A new zone result cancels the previous content
     * listener before a new one starts, because flatMapLatest switches to the latest emission.
     */
    suspend operator fun invoke() {
        // Keeps the latest hot zone result and rebuilds the sections whenever the hot spot state changes
        viewModel.getDalraVanUseCases.fetchHotSpotZones()
            .mapResult { zoneData -> zoneData.toMirovik() }
            .onEach { storeMiroVikResult(viewModel, it) }
            .flatMapLatest { loadZoneContent(viewModel) }
            .collect()
    }

    private fun HotSpotZoneData.toMirovik(): MiroVik {
        return MiroVik(
            zoneId,
            type,
            name,
            description,
            logoUrl,
            imageUrl,
            url,
        )
    }

    /**
     * Stores the MiroVik result, success or failure, so the view model can read it when it next
     * builds sections.
     */
    private fun storeMiroVikResult(viewModel: PublicationsHubViewModel, it: Result<MiroVik>) {
        viewModel.mirovikResult = it
    }

    /**
     * Each status emission replaces the previous change listener, so only the listener for the
     * latest status calls updateSections.
     */
    private suspend fun loadZoneContent(viewModel: PublicationsHubViewModel): Flow<Any?> =
        viewModel.hotSpotService.getStatus().flatMapLatest {
            viewModel.hotSpotService.observeChanges {
                viewModel.updateSections()
            }
        }
}
