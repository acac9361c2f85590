package homepermissions

import android.os.Bundle
import app.permissions.NotificationPermission
import com.evsanor.pressreader.android.oem.home.fragment.BaseOemHomeFragment
import java.util.LinkedHashSet

/**
 * Hears the "permissions" result of the prompt the home screen showed. The prompt was for PUSH
 * when it was asked for; once it closes, a LOCATION request still pending is shown next.
 */
class PermissionsResultListener(
    private val permissions: LinkedHashSet<NotificationPermission>,
    private val fragment: BaseOemHomeFragment
) : (String, Bundle) -> Unit {

    override fun invoke(requestKey: String, result: Bundle) {
        if (permissions.contains(NotificationPermission.PUSH) &&
            permissions.contains(NotificationPermission.LOCATION)
        ) {
            fragment.navigationController.showLocationPermissionRequest(fragment.dialogRouter)
        }
    }
}
