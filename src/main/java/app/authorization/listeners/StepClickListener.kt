/*
 * On click, calls the fragment's showStep with 2 and false.
 */
package app.authorization.listeners

import android.view.View
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment

class StepClickListener(
    private val fragment: AuthorizationFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.showStep(2, false)
    }
}
