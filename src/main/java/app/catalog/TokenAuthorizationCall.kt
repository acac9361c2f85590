package app.catalog

import app.catalog3.ApiRequest
import java.util.concurrent.Callable

/**
 * Asks the server which service the sign-in [token] belongs to ("authorize-token"); the answer
 * names the service and tells whether this device is authorized for it. Runs on the caller's
 * thread; failures throw.
 */
class TokenAuthorizationCall(private val token: String?) : Callable<ApiRequest.Node> {
    override fun call(): ApiRequest.Node {
        val request = ApiRequest("authorize-token", true)
        request.cacheable = false
        request.execute(null, token)
        return request.response
    }
}
