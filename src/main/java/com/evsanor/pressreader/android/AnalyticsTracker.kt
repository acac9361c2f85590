package com.evsanor.pressreader.android

import app.di3.AppContext

/** The app's analytics switch: off when the app's configuration disables analytics. */
object AnalyticsTracker {
    @JvmStatic
    val disabled: Boolean
        get() = !AppContext.getInstance().config.analytics.enabled
}
