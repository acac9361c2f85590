package com.evsanor.pressreader.android.core.analytics.customprofiles

import timber.log.Timber

/**
 * Hands the error to Timber.Forest.d and never rethrows it.
 */
class DownloadErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.Forest.d(error)
    }

}
