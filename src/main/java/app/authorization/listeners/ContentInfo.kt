package app.authorization.listeners

import app.auth.AuthorizationController
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment

/**
 * Shows the sign-in screen's progress dialog while its AuthorizationController works.
 */
class ContentInfo(private val fragment: AuthorizationFragment) : AuthorizationController.ProgressListener {
    override fun showProgress() {
        fragment.showProgressDialog(null, false)
    }

    override fun hideProgress() {
        fragment.hideProgressDialog()
    }
}
