package listeners

import androidx.lifecycle.Observer
import com.evsanor.pressreader.android.oem.onboarding.fragment.OemOnboardingFragment
import editmode.EditState

/** The picker's edit state changed: the continue button follows it. */
class EditStateObserver(private val fragment: OemOnboardingFragment) : Observer<EditState> {
    override fun onChanged(value: EditState) {
        fragment.updateContinueButton(value)
    }
}
