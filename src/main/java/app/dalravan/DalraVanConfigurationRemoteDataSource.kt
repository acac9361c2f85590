/*
 * Requests two sponsorship configuration resources from the configured server. Each call builds
 * its endpoint from the server URL and passes an access token from the provider.
 */
package app.dalravan

import app.api.AccessTokenApi
import app.catalog3.OnlineServicesAccessTokenProvider
import app.settings.AppSettings

class DalraVanConfigurationRemoteDataSource(
    private val dalraVanConfigurationServices: AccessTokenApi,
    private val onlineServicesAccessTokenProvider: OnlineServicesAccessTokenProvider
) {
    /**
     * The server URL and the token are read on each call rather than at construction, so a changed
     * setting applies to the next request.
     */
    suspend fun getDalraVanConfiguration() =
        dalraVanConfigurationServices.fetchStatus(
            "${AppSettings.serverUrl.getValue()}SponsorshipManager/GetDalravan",
            onlineServicesAccessTokenProvider.getAccessToken()
        )
    suspend fun getNotificationTitles() =
        dalraVanConfigurationServices.fetchInfo(
            "${AppSettings.serverUrl.getValue()}SponsorshipManager/GetNotificationTitles",
            onlineServicesAccessTokenProvider.getAccessToken()
        )
}
