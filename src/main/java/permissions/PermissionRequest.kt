package permissions

import android.app.Activity
import androidx.core.app.ActivityCompat

/** Asks the user for runtime permissions; the answer comes to the activity's onRequestPermissionsResult. */
object PermissionRequest {

    /** The request code the answers come back under. */
    const val REQUEST_CODE = 1001

    @JvmStatic
    fun request(activity: Activity, permission: String) {
        ActivityCompat.requestPermissions(activity, arrayOf(permission), REQUEST_CODE)
    }
}
