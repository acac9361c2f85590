/*
 * Unless the fragment is finishing, this closes the progress dialog if it is still showing and
 * resets the fragment's child router.
 */
package app.more

import android.app.ProgressDialog
import com.evsanor.pressreader.android.oem.fragment.more.MoreFragment
import io.reactivex.functions.Action

class AccountDeleteDoneAction(val fragment: MoreFragment, val progressDialog: ProgressDialog) : Action {
    override fun run() {
        if (!fragment.isFinishing) {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
            fragment.childRouterFragment.reset()
        }
    }
}
