package registration

import android.content.DialogInterface
import com.evsanor.pressreader.android.accounts.registration.fragment.RegistrationFragment

/**
 * The button of the alert a registration refused with the server's own message (code 617) shows:
 * kind 0, the only kind, takes the user to sign in instead and closes the registration.
 */
class RegistrationDialogAction(private val kind: Int, private val fragment: RegistrationFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        fragment.pageController.openSignIn(fragment.dialogRouter, false, false, null)
        fragment.finish()
    }
}
