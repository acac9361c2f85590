package onboardingbanner

import android.view.View
import androidx.fragment.app.DialogFragment

/** The close button of the onboarding-finished banner's toolbar: closes the banner. */
class NavigationClickListener(private val dialog: DialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismissAllowingStateLoss()
    }
}
