/*
 * Stand-in for the Marfeel Compass SDK, which no registry serves: the shared tracker keeps the pages
 * it is told about and the current user in memory and sends nothing over the network.
 */
package com.marfeel.compass.tracker

import android.content.Context
import com.marfeel.compass.core.model.compass.UserType

class CompassTracking private constructor(val accountId: String, val pageTechnology: Int) {

    /** The pages tracked so far, oldest first. */
    val trackedPages: MutableList<String> = ArrayList()

    /** The page being tracked; null before the first page and after stopTracking. */
    var currentPage: String? = null
        private set

    var userType: UserType? = null
        private set

    var siteUserId: String? = null
        private set

    fun trackNewPage(url: String) {
        currentPage = url
        trackedPages.add(url)
    }

    fun stopTracking() {
        currentPage = null
    }

    fun setUserType(type: UserType) {
        userType = type
    }

    fun setSiteUserId(id: String) {
        siteUserId = id
    }

    companion object {
        private var instance: CompassTracking? = null

        @JvmStatic
        @Synchronized
        fun initialize(context: Context, accountId: String, pageTechnology: Int) {
            instance = CompassTracking(accountId, pageTechnology)
        }

        /** Throws until initialize has been called. */
        @JvmStatic
        @Synchronized
        fun getInstance(): CompassTracking =
            instance ?: throw IllegalStateException("CompassTracking.initialize was not called")
    }
}
