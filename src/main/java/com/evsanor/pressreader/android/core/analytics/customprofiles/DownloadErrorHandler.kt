package com.evsanor.pressreader.android.core.analytics.customprofiles

import i10.a_2

/**
 * Hands the error to a_2.a.d and never rethrows it.
 */
class DownloadErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        a_2.a.d(error)
    }

}
