package listeners

import android.view.View
import com.evsanor.pressreader.android.oem.onboarding.fragment.OemOnboardingFragment

/** The retry button of the picker's loading status: the publications load again. */
class RetryClickListener(private val fragment: OemOnboardingFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.viewModel.loadHome()
    }
}
