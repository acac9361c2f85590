package app.api

import dalravan.DalraVanConfigurationDto
import dalravan.NotificationTitlesDto
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

/**
 * The sponsorship endpoints of the online services, called with the online services' access
 * token in the Authorization header; [url] is the full address of the endpoint.
 */
interface AccessTokenApi {

    /** The co-branding of the sponsor whose hotspot the user is in. */
    @GET
    suspend fun fetchStatus(@Url url: String, @Header("Authorization") accessToken: String?): DalraVanConfigurationDto

    /** The titles of the sponsor's notifications. */
    @GET
    suspend fun fetchInfo(@Url url: String, @Header("Authorization") accessToken: String?): NotificationTitlesDto
}
