package app.crashreporting

import app.config.AppConfiguration
import bd.d_2
import gd.e_2

class CrashlyticsExceptionLogger(private val appConfiguration: AppConfiguration) : ErrorHandler {
    override fun handleError(e: Throwable) {
        // Any failure while reporting, including a missing Crashlytics component, is caught here
        // and not passed to the caller.
        try {
            if (!appConfiguration.crashReporting.disabled) {
                val firebaseApp = d_2.b()
                firebaseApp.a()
                val crashlytics = firebaseApp.d.a(e_2::class.java) as e_2?
                    ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
                crashlytics.a(e)
            }
        } catch (t: Throwable) {
            i10.a_2.a.d(t)
        }
    }
}
