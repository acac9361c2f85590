/*
 * Closes the GeofencingPermissionFragment on click and requests no permission.
 */
package app.authorization.listeners

import android.view.View
import com.evsanor.pressreader.android.accounts.authorization.fragments.GeofencingPermissionFragment

class DismissClickListener(
    private val fragment: GeofencingPermissionFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.dismiss()
    }
}
