/*
 * OkHttp interceptor that sets JSON Accept and Content-Type headers, the default locale's
 * Accept-Language and the app user agent on every request, logs the resulting headers and passes
 * the request on.
 */
package app.network

import app.config.GeneralInfo
import com.evsanor.pressreader.android.core.net.ApiRequest
import timber.log.Timber
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class RequestHeadersInterceptor(
    private val generalInfo: GeneralInfo,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val requestBuilder: Request.Builder = request.newBuilder()
            .apply {
                // header() replaces any value already set under the same name, so these four
                // headers override whatever the caller set.
                header("Accept", "application/json, text/javascript, */*; q=0.01")
                header("Accept-Language", ApiRequest.getAcceptLanguage(Locale.getDefault()))
                header("Content-Type", "application/json")
                header("User-Agent", generalInfo.userAgent)
            }

        val newRequest = requestBuilder.build()
        Timber.Forest.i("headers\n${newRequest.headers}")

        return chain.proceed(newRequest)
    }
}
