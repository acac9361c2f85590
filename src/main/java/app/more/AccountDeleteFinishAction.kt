/*
 * Unless the fragment is finishing, this dismisses the progress dialog if it is showing and then
 * resets the child router.
 */
package app.more

import android.app.ProgressDialog
import com.evsanor.pressreader.android.oem.fragment.more.MoreFragment
import io.reactivex.functions.Action

class AccountDeleteFinishAction(val fragment: MoreFragment, val progressDialog: ProgressDialog) : Action {
    override fun run() {
        if (!fragment.isFinishing) {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
            fragment.childRouterFragment.reset()
        }
    }

}
