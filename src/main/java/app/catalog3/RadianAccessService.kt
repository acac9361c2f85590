package app.catalog3

import app.gallery.ServiceProvider
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.google.gson.JsonElement
import io.reactivex.Single

/**
 * The sponsorship manager's sponsored ("radiant") access: a hotspot's access token, as a deep link
 * hands it over, is applied to the current service's account; the server then reports the access
 * with the hotspot status.
 */
class RadianAccessService {

    class Request {
        /** Posts [token] for the current service. */
        fun send(token: String?): Single<JsonElement> {
            val request = ApiRequest(ServiceProvider.getService(), "SponsorshipManager/ApplyAccessToken")
            request.addQueryParameter("token", token.orEmpty())
            return request.post()
        }
    }
}
