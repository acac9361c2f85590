/*
 * Closes the PushNotificationsFragment on click and requests no notification permission.
 */
package app.authorization.listeners

import android.view.View
import com.evsanor.pressreader.android.accounts.authorization.fragments.PushNotificationsFragment

class DismissNotificationsClickListener(
    private val fragment: PushNotificationsFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.dismiss()
    }
}
