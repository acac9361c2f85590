package app.catalog3

import com.evsanor.pressreader.android.core.ServiceManager

/**
 * Gives the access token that the online services (the sponsorship endpoints of
 * [app.api.AccessTokenApi]) take in their Authorization header: the current service's token, sent
 * as a bearer token the way [com.evsanor.pressreader.android.core.net.ApiRequest] sends it.
 */
class OnlineServicesAccessTokenProvider(private val serviceManager: ServiceManager) {

    /** The Authorization value, or null while no current service holds a token. */
    fun getAccessToken(): String? {
        val token = serviceManager.getCurrentService()?.authId
        return if (token.isNullOrEmpty()) null else "Bearer $token"
    }
}
