/*
 * Stand-in for the Google Analytics v4 SDK (play-services-analytics), which no registry serves: it
 * hands out trackers that keep their hits in memory and send nothing over the network.
 */
package com.google.android.gms.analytics

import android.content.Context

/** The process-wide analytics manager; it makes one tracker per call of newTracker. */
class GoogleAnalytics private constructor() {

    fun newTracker(trackingId: String): Tracker = Tracker(trackingId)

    companion object {
        private var instance: GoogleAnalytics? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): GoogleAnalytics =
            instance ?: GoogleAnalytics().also { instance = it }
    }
}
