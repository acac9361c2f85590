/*
 * Records a throwable with Firebase Crashlytics unless crash reporting is disabled in the app
 * configuration. Failures in lookup or recording, including an absent Crashlytics component, are
 * caught and logged at debug level through Timber instead of propagating.
 */
package app.crashreporting

import app.config.AppConfiguration
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsExceptionLogger(private val appConfiguration: AppConfiguration) : ErrorHandler {
    override fun handleError(e: Throwable) {
        try {
            if (!appConfiguration.crashReporting.disabled) {
                val firebaseApp = FirebaseApp.getInstance()
                val crashlytics = firebaseApp.get(FirebaseCrashlytics::class.java) as FirebaseCrashlytics?
                    ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
                crashlytics.recordException(e)
            }
        } catch (t: Throwable) {
            timber.log.Timber.Forest.d(t)
        }
    }
}
