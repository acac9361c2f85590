/*
 * Gates the hotspot and zone fetches on mirovikController.isHotSpotEnabled, read on each call.
 * When the flag is set, the repository's flow is returned unchanged. Otherwise a one-element flow
 * holding a failed Result with HotSpotNotEnabledException is returned, so collectors see the
 * disabled case as a failure value, not a thrown exception.
 */
package app.hotspot

import app.model.HotSpotData
import app.model.HotSpotZoneData
import app.settings.dialogs.MirovikController
import com.evsanor.pressreader.android.core.dalravan.domain.exception.HotSpotNotEnabledException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import sources.DataSource

class HotSpotDataSource(
    val dalraVanConfigurationRepository: DataSource,
    val mirovikController: MirovikController,
) {
    suspend fun fetchHotSpots(): Flow<Result<HotSpotData>> =
        if (mirovikController.isHotSpotEnabled) {
            dalraVanConfigurationRepository.getHotSpots()
        } else {
            flowOf(Result.failure(HotSpotNotEnabledException()))
        }

    suspend fun fetchHotSpotZones(): Flow<Result<HotSpotZoneData>> =
        if (mirovikController.isHotSpotEnabled) {
            dalraVanConfigurationRepository.getZones()
        } else {
            flowOf(Result.failure(HotSpotNotEnabledException()))
        }
}
