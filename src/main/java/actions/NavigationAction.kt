package actions

import android.app.Activity
import com.evsanor.pressreader.android.oem.onboarding.fragment.OemOnboardingFragment
import editmode.NavigationEvent

/**
 * The picker asks to leave: with returnImmediately nothing was picked and the screen that opened
 * it gets a cancel; otherwise it gets the picked publications' OK. [kind] 1 is the picker's use.
 */
class NavigationAction(private val kind: Int, private val fragment: OemOnboardingFragment) : (NavigationEvent) -> Unit {
    override fun invoke(event: NavigationEvent) {
        if (event is NavigationEvent.Destination) {
            fragment.finishWithTargetController(if (event.returnImmediately) Activity.RESULT_CANCELED else Activity.RESULT_OK)
        }
    }
}
