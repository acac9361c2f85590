/*
 * On click, asks the fragment's permission manager for a permission, passing 125 and null, and
 * then dismisses the fragment.
 */
package app.authorization.listeners

import android.view.View
import com.evsanor.pressreader.android.accounts.authorization.fragments.GeofencingPermissionFragment

class MirovikDismissClickListener(
    private val fragment: GeofencingPermissionFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.permissionManager.requestPermission(
            fragment.activity,
            125,
            null
        )
        // The fragment is dismissed only after the request call returns.
        fragment.dismiss()
    }
}
