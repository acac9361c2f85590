/*
 * Fetches hot spot data and turns each emission into a DalraVanConfigurationItem result for the
 * hub view model, which then rebuilds its sections. The call stays suspended while the flow keeps
 * emitting.
 */
package publications.hub

import dalravan.DalraVanConfigurationItem
import flows.mapToResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

class AddDalraVanSectionCoroutine(private val viewModel: PublicationsHubViewModel) {
    suspend operator fun invoke() {
        // Null colors become an empty list. collectLatest cancels an update that is still running
        // when a newer result arrives.
        viewModel.getDalraVanUseCases.fetchHotSpots().mapToResult { data ->
            DalraVanConfigurationItem(
                data.colors ?: emptyList(),
                data.gradientAngle,
                data.textColor,
                data.logo,
                data.bannerText
            )
        }.collectLatest { result ->
            // Store the latest result and rebuild the hub on the main thread.
            withContext(
                Dispatchers.Main
            ) {
                viewModel.dalraVanResult = result
                viewModel.buildSections()
            }
        }
    }
}
