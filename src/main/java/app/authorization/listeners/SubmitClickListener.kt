/*
 * Forwards every click on its view to the fragment's submit() and passes nothing from the view.
 */
package app.authorization.listeners

import android.view.View
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment

class SubmitClickListener(private val fragment: AuthorizationFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.submit()
    }
}
