package app.featured.remote

import app.catalog3.OnlineServicesAccessTokenProvider
import app.settings.AppSettings
import app.subscription.SubscriptionService
import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedPayload
import hotspot.Account
import remote.FeaturedData

/**
 * Asks the content server for the featured content. Each call takes a fresh access token; the
 * endpoints are the sponsorship manager's, named in its Manager/Method form like those of
 * DalraVanConfigurationRemoteDataSource.
 */
class FeaturedContentRemoteDataSource(
    private val services: SubscriptionService,
    private val onlineServicesAccessTokenProvider: OnlineServicesAccessTokenProvider
) {
    /** The featured documents and titles of the hotspot of [account] (none: the general ones). */
    suspend fun getFeaturedContent(account: Account?): FeaturedData =
        services.getFeaturedContent(
            "${AppSettings.serverUrl.getValue()}SponsorshipManager/GetFeaturedContent",
            account?.mirovikId,
            onlineServicesAccessTokenProvider.getAccessToken()
        )

    suspend fun getRecommendations(): FeaturedPayload =
        services.getRecommendations(
            "${AppSettings.serverUrl.getValue()}SponsorshipManager/GetRecommendations",
            onlineServicesAccessTokenProvider.getAccessToken()
        )
}
