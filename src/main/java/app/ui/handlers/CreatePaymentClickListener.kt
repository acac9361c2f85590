/*
 * Routes a click by kind: kind 0 runs the create-account view's secondary action if a listener is
 * set, and any other kind finishes a bundle payment options fragment with result 0 and no data.
 */
package app.ui.handlers

import android.view.View
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView
import com.evsanor.pressreader.android.oem.paymentoptions.fragment.BundlePaymentOptionsFragment

class CreatePaymentClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> (target as CreateAccountView).listener?.onSecondaryAction()
            else -> (target as BundlePaymentOptionsFragment).finishWithResult(0, null)
        }
    }
}
