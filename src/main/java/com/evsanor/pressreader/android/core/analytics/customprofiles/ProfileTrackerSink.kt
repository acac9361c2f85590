package com.evsanor.pressreader.android.core.analytics.customprofiles

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber
import java.io.IOException

/**
 * Sends a profile's events: each filled address is requested once (a tracking hit), in the
 * background; the answer is not read.
 */
open class ProfileTrackerSink(private val profile: CustomProfilesParser?) {

    open fun send(url: String) {
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            Timber.d(e, "profile %s: bad tracking address", profile?.id)
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Timber.d(e)
            }

            override fun onResponse(call: Call, response: Response) {
                response.close()
            }
        })
    }

    companion object {
        private val client by lazy { OkHttpClient() }
    }
}
