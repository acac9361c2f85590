package app.content

import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.net.ApiRequest
import tu.r_2

class LicenseRequestBuilder(
    private val owner: BookServiceHolder,
    private val contentId: String,
) : (String) -> r_2<*> {

    override fun invoke(p0: String): r_2<*> {
        // An empty service url fails early with an exception and no request is built.
        if (p0.length == 0) {
            return r_2.i(Exception("Book service url is empty"))
        }
        val request = ApiRequest(owner.serviceManager.currentService(), p0, "v1/content/$contentId/license")
        val jsonObject = JsonObject()
        // The device key is sent as JSON under the deviceKey property.
        jsonObject.addProperty("deviceKey", owner.generalInfo.getDeviceKey().toString())
        request.responseBody = jsonObject.toString()
        return request.get()
    }
}
