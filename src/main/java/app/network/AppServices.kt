package app.network

import android.content.Context
import app.config.GeneralInfo
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Creates the app's Retrofit APIs. They share one OkHttp client that puts the app's headers
 * ([RequestHeadersInterceptor]) on every call, and read and write bodies with the app's [Gson].
 * The APIs take the full address of each endpoint (@Url); the base address is the content
 * server setting ([ApiRequest.serverUrl]).
 */
class AppServices(generalInfo: GeneralInfo, context: Context, gson: Gson) {

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(ApiRequest.serverUrl.trimEnd('/') + "/")
        .client(
            OkHttpClient.Builder()
                .addInterceptor(RequestHeadersInterceptor(generalInfo))
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    /** An implementation of the API [service] (a Retrofit interface). */
    fun <T> createService(service: Class<T>): T = retrofit.create(service)
}
