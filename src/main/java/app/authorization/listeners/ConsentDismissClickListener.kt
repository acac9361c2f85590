/*
 * On click, closes the consent dialog with RESULT_OK, then tells the target fragment that consent
 * changed if it implements ConsentListener.
 */
package app.authorization.listeners

import android.app.Activity
import android.view.View
import com.evsanor.pressreader.android.accounts.authorization.fragments.EmailConsentFragment
import com.evsanor.pressreader.android.fragment.BaseDialogFragment

class ConsentDismissClickListener(
    private val fragment: EmailConsentFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val f: BaseDialogFragment = fragment
        // The result is delivered before the listener call; a target that is not a ConsentListener
        // gets only the result.
        f.dismissWithResult(Activity.RESULT_OK, null)
        (f.targetFragment as? EmailConsentFragment.ConsentListener)?.onConsentChanged()
    }
}
