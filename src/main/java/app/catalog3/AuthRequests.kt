package app.catalog3

import android.text.TextUtils
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/** Sign-in requests made with an outside identity provider's results. */
object AuthRequests {

    /**
     * Trades the provider's [authCode] (and its [accessToken], when there is one) for the key the
     * content server signs the user in with ("authorize-external"); runs on the io scheduler.
     */
    @JvmStatic
    fun authorizeExternal(service: Service, accessToken: String?, authCode: String): Single<String> =
        Single.fromCallable {
            val request = ApiRequest("authorize-external", true)
            request.cacheable = false
            val body = StringBuilder("<auth-code>").append(TextUtils.htmlEncode(authCode)).append("</auth-code>")
            if (!accessToken.isNullOrEmpty()) {
                body.append("<access-token>").append(TextUtils.htmlEncode(accessToken)).append("</access-token>")
            }
            request.body = body.toString()
            request.execute(service, null)
            request.response.child("auth-key").value
        }.subscribeOn(Schedulers.io())
}
