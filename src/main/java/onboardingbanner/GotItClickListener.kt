package onboardingbanner

import android.view.View
import androidx.fragment.app.DialogFragment

/** The banner's "got it" button: the user read it, so the banner closes. */
class GotItClickListener(private val dialog: DialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismissAllowingStateLoss()
    }
}
