/*
 * Asks the fragment to show the keyboard for a view that gains focus; losing focus is ignored.
 */
package app.authorization.listeners

import android.view.View
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment

class KeyboardFocusListener(
    private val fragment: AuthorizationFragment
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            fragment.showKeyboard(hasFocus, view)
        }
    }
}
