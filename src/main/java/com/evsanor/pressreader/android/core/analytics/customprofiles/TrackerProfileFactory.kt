package com.evsanor.pressreader.android.core.analytics.customprofiles

import android.content.Context

/** Makes the custom-profile [AnalyticsTracker] from the app's context (AnalyticsComponent). */
class TrackerProfileFactory(private val contextSupplier: dagger.internal.Factory<*>) : dagger.internal.Factory<AnalyticsTracker> {
    override fun get(): AnalyticsTracker = AnalyticsTracker(contextSupplier.get() as Context)
}
