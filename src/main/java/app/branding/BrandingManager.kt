package app.branding

import app.dalravan.DalraVanConfigurationRemoteDataSource
import app.model.HotSpotData
import app.model.HotSpotZoneData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import sources.DataSource

/**
 * The co-branding of the sponsor whose hotspot the user is in, and the titles of its
 * notifications, each fetched from the server when collected. A failed fetch arrives as a failed
 * Result rather than as an error of the flow.
 */
class BrandingManager(
    private val remoteDataSource: DalraVanConfigurationRemoteDataSource
) : DataSource {

    override suspend fun getHotSpots(): Flow<Result<HotSpotData>> = flow {
        emit(runCatching { remoteDataSource.getDalraVanConfiguration().toDalraVanConfig() })
    }

    override suspend fun getZones(): Flow<Result<HotSpotZoneData>> = flow {
        emit(runCatching { remoteDataSource.getNotificationTitles().toNotificationTitles() })
    }
}
