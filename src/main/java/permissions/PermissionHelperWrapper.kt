package permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import configuration.ConfigProvider

/**
 * Tells which runtime permissions the app holds. The app component hands this one object out
 * (getWebClient) to the notification permission check and, as its ConfigProvider, to the
 * publications hub.
 */
class PermissionHelperWrapper(private val context: Context) : ConfigProvider {

    fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
