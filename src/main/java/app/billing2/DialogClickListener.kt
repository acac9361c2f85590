/*
 * Click listener shared by two dialogs and chosen by id. Id 0 closes a premium confirmation dialog
 * and may open the newspaper in the reader. Any other id moves an authorization fragment to step
 * 2. Each branch casts the fragment, so it must match the id.
 */
package app.billing2

import android.view.View
import app.gallery.ReaderActivity
import app.bookopen.OpenNewspaperHelper
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment
import com.evsanor.pressreader.android.fragment.BaseDialogBindingFragment
import com.evsanor.pressreader.android.paymentflow.PremiumConfirmationFragment

class DialogClickListener(
    val fragment: BaseDialogBindingFragment<*>,
    val id: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (id) {
            0 -> {
                // If id 0 is paired with any other fragment type, this cast throws
                // ClassCastException.
                val dialog = fragment as PremiumConfirmationFragment
                // The activity is read before the dismiss below, and it may be null.
                val activity = dialog.activity as ReaderActivity?
                dialog.dismiss()
                // The newspaper opens only when the view model says it is not already open and can
                // be opened.
                if (!dialog.viewModel.isOpened && dialog.viewModel.canOpenNewspaper()) {
                    val newspaperInfo = dialog.viewModel.newspaperInfo
                    if (newspaperInfo != null) {
                        // The supplements flag comes from the dialog arguments and is false when
                        // the arguments or the key are missing.
                        OpenNewspaperHelper.openNewspaper(
                            activity,
                            newspaperInfo,
                            dialog.arguments?.getBoolean("INCLUDE_SUPPLEMENTS") ?: false,
                            false
                        )
                    }
                }
            }
            else -> {
                val authorizationFragment = fragment as AuthorizationFragment
                authorizationFragment.showStep(2, false)
            }
        }
    }
}
