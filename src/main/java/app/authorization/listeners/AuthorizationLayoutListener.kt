/*
 * Calls the fragment's updateLayout() on every layout change of the view it is attached to,
 * ignoring all the reported old and new bounds.
 */
package app.authorization.listeners

import android.view.View
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment

class AuthorizationLayoutListener(private val fragment: AuthorizationFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        fragment.updateLayout()
    }
}
