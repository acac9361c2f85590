/*
 * Decides whether to ask for the notification permission. The request is shown only when four
 * conditions hold: the stored show_notifications_request flag is true, POST_NOTIFICATIONS is not
 * granted, AnalyticsTracker.disabled is false, and the configuration's feature flags are not
 * disabled.
 */
package app.settings.notifications

import android.Manifest
import app.config.AppConfiguration
import app.config.AppSettings
import com.evsanor.pressreader.android.AnalyticsTracker
import permissions.PermissionHelperWrapper

class NotificationPermissionChecker(
    private val userSettings: AppSettings,
    private val permissionHelperWrapper: PermissionHelperWrapper,
    private val appConfiguration: AppConfiguration
) {
    fun shouldShowNotificationsRequest(): Boolean =
        with(userSettings.statePrefs) {
            val isAnalyticsTracker = AnalyticsTracker.disabled
            val isTrendingScreenEnabled = !appConfiguration.featureFlags.isDisabled
            val showPreference =
                getBoolean("show_notifications_request", true)
            val notGranted = !permissionHelperWrapper.hasPermission(Manifest.permission.POST_NOTIFICATIONS)
            showPreference && notGranted && !isAnalyticsTracker && isTrendingScreenEnabled
        }
}
