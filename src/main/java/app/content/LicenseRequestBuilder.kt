/*
 * Builds the license request for one content id against a given book service URL and returns the
 * request's Single.
 */
package app.content

import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.Single

class LicenseRequestBuilder(
    private val owner: BookServiceHolder,
    private val contentId: String,
) : (String) -> Single<*> {

    override fun invoke(serviceUrl: String): Single<*> {
        // An empty URL fails the Single at once instead of building a request.
        if (serviceUrl.length == 0) {
            return Single.error<Any>(Exception("Book service url is empty"))
        }
        // The path embeds the content id, so an id of 42 gives v1/content/42/license.
        val request = ApiRequest(owner.serviceManager.currentService(), serviceUrl, "v1/content/$contentId/license")
        val jsonObject = JsonObject()
        // The body carries only deviceKey, set from the toString of the device key.
        jsonObject.addProperty("deviceKey", owner.generalInfo.getDeviceKey().toString())
        request.body = jsonObject.toString()
        return request.get()
    }
}
