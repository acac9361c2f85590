/*
 * Handles a result passed as one argument, and casts both that argument and the stored fragment
 * according to the mode fixed at construction.
 */
package app.publications.ui2

import android.view.View
import app.account.ActionResult
import app.account.showDialog
import com.evsanor.bp.android.R.id as IdResources
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.oem.onboarding.fragment.OemOnboardingFragment
import com.evsanor.pressreader.android.publications.fragment.PublicationsFragment
import com.evsanor.pressreader.android.view.LoadingStatusView

// Mode 0 shows or hides the loading view of a PublicationsFragment,
// any other mode handles an action result for an OemOnboardingFragment.
class FragmentResultCallback: (Any?) -> Unit {
    private val mode: Int

    constructor(fragment: BaseFragment, mode: Int) {
        this.mode = mode
        this.fragment = fragment
    }

    private val fragment: BaseFragment

    override fun invoke(arg: Any?) {
        when (mode) {
            0 -> {
                // Mode 0 expects a Boolean argument and a PublicationsFragment; any other type
                // throws a cast exception.
                val isLoading = arg as Boolean
                // A fragment with no view leaves the loading status view untouched.
                val progressBar = (fragment as PublicationsFragment).view?.findViewById<LoadingStatusView>(IdResources.hub_loading_status_view)
                progressBar?.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
            else -> {
                // Other modes expect an ActionResult argument and an OemOnboardingFragment, and
                // cast them the same way.
                val actionResult = arg as ActionResult
                // A result with no action shows no dialog.
                if (actionResult.action != null) {
                    actionResult.showDialog((fragment as OemOnboardingFragment).getActivity())
                }
            }
        }
    }
}
