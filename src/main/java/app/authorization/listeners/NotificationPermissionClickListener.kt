/*
 * On click, requests the POST_NOTIFICATIONS runtime permission for the fragment's activity.
 */
package app.authorization.listeners

import android.view.View
import com.evsanor.pressreader.android.accounts.authorization.fragments.PushNotificationsFragment
import permissions.PermissionRequest

class NotificationPermissionClickListener(
    private val fragment: PushNotificationsFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Fails when the permission helper has not been set yet.
        fragment.permissionHelper
        // requireActivity throws if the fragment is not attached to an activity.
        PermissionRequest.request(fragment.requireActivity(), "android.permission.POST_NOTIFICATIONS")
    }
}
