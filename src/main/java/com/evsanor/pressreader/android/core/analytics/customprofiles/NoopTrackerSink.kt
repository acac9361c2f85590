package com.evsanor.pressreader.android.core.analytics.customprofiles

import timber.log.Timber

/** The sink of a profile that keeps its events to itself (type 2): nothing leaves the device. */
class NoopTrackerSink : ProfileTrackerSink(null) {
    override fun send(url: String) {
        Timber.v("custom profile event not sent: %s", url)
    }
}
