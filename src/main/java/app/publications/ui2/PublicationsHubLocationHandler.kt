/*
 * Handles a keyed Bundle result. It asks the navigation helper to show the location permission
 * request only when the requested permission set contains LOCATION.
 */
package app.publications.ui2

import android.os.Bundle
import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment
import app.permissions.NotificationPermission

class PublicationsHubLocationHandler(
    private val permissions: LinkedHashSet<NotificationPermission>,
    private val fragment: PublicationsHubFragment
) : (Any?, Any?) -> Any? {
    override fun invoke(key: Any?, bundle: Any?): Any? {
        // Both casts throw if the key is not a String or the result is not a Bundle.
        val requestKey = key as String
        val result = bundle as Bundle
        if (permissions.contains(NotificationPermission.LOCATION)) {
            fragment.navigationHelper.showLocationPermissionRequest(fragment.dialogRouter)
        }
        return Unit
    }
}
