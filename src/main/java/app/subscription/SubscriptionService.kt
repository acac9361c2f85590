package app.subscription

import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedPayload
import remote.FeaturedData
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The content server's subscription REST API (the JSON service of the app graph), created by
 * Retrofit from the app's network services (AppServices.createService). [url] is the full address
 * of the endpoint; the online services' access token goes in the Authorization header.
 */
interface SubscriptionService {

    /** The featured content (documents and recommended titles) of the hotspot [hotspotId]. */
    @GET
    suspend fun getFeaturedContent(
        @Url url: String,
        @Query("hotspotId") hotspotId: String?,
        @Header("Authorization") accessToken: String?
    ): FeaturedData

    /** The recommended titles, in the order they are featured. */
    @GET
    suspend fun getRecommendations(@Url url: String, @Header("Authorization") accessToken: String?): FeaturedPayload
}
