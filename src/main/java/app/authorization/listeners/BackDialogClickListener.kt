/*
 * Handles a dialog button click by closing the dialog, then either flipping the fragment's view
 * back one page or finishing the fragment.
 */
package app.authorization.listeners

import android.content.DialogInterface
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment

class BackDialogClickListener(
    private val fragment: AuthorizationFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // The view flips back only while the view model allows adding an account; otherwise the
        // whole fragment is finished.
        if (!fragment.viewModel.isAccountAddDisabled) {
            fragment.binding.flipper.apply {
                // The right-slide animations are set before showPrevious so that this transition
                // uses them.
                setInAnimation(fragment.activity, R.anim.slide_right_in)
                setOutAnimation(fragment.activity, R.anim.slide_right_out)
                showPrevious()
            }
        } else {
            fragment.finish()
        }
    }
}
