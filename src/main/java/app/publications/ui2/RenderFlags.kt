package app.publications.ui2

import android.os.Bundle
import app.permissions.NotificationPermission
import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment

/**
 * Hears the "permissions" result of the permission prompt the hub showed. The prompt shown was
 * for PUSH when it was asked for; once it closes, a LOCATION request still pending is shown next,
 * when the hub still needs it.
 */
class RenderFlags(
    private val permissions: List<NotificationPermission>,
    private val fragment: PublicationsHubFragment
) : (String, Bundle) -> Unit {

    override fun invoke(requestKey: String, result: Bundle) {
        if (permissions.contains(NotificationPermission.PUSH) &&
            permissions.contains(NotificationPermission.LOCATION) &&
            fragment.shouldRequestLocationPermission()
        ) {
            fragment.navigationHelper.showLocationPermissionRequest(fragment.dialogRouter)
        }
    }
}
