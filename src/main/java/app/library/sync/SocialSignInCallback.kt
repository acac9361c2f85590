/*
 * Acts as an RxJava Consumer and a dialog callback over one target. With kind 0, accept invokes
 * the target as a function. Other kinds read a success flag and, when it is true and an issue is
 * loaded, redraw the view's render view. Dismissal hides the sign-in fragment's progress dialog,
 * then finishes the fragment.
 */
package app.library.sync

import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.oem.authentication.socialsignin.SocialSignInFragment

class SocialSignInCallback(
        val kind: Int,
        val target: Any)
    : io.reactivex.functions.Consumer<kotlin.Any>, app.account.ConfirmDialog.DialogCallback {

    override fun accept(t: kotlin.Any) {
        when (kind) {
            0 -> (target as Function1<kotlin.Any, kotlin.Any>).invoke(t)
            else -> {
                val success = t as Boolean
                val view = target as NewspaperView
                if (success && view.issueItem != null) {
                    view.renderView?.run {
                        displayBox.invalidate()
                        postInvalidate()
                    }
                }
            }
        }
    }

    override fun onDismissed() {
        val signInFragment = target as SocialSignInFragment
        signInFragment.hideProgressDialog()
        signInFragment.finish()
    }
}
