package listeners

import android.view.View
import com.evsanor.pressreader.android.oem.onboarding.fragment.OemOnboardingFragment
import editmode.PublicationsMode

/** The search button of the picker's toolbar: the picker switches to its search. */
class SearchButtonClickListener(private val fragment: OemOnboardingFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.viewModel.publicationsMode.value = PublicationsMode.PublicationsSearch
    }
}
