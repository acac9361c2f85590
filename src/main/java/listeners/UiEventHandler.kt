package listeners

import app.account.ActionResult
import com.evsanor.pressreader.android.oem.onboarding.fragment.OemOnboardingFragment

/** A result the picker's view model reports to the user (a failed subscription, say): shown as an alert. */
class UiEventHandler(private val fragment: OemOnboardingFragment) : (ActionResult?) -> Unit {
    override fun invoke(result: ActionResult?) {
        if (result != null && fragment.isAdded) {
            fragment.showAlertDialog(result.title, result.message)
        }
    }
}
