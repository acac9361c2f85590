package listeners

import android.view.View
import com.evsanor.pressreader.android.oem.onboarding.fragment.OemOnboardingFragment
import editmode.NavigationEvent

/**
 * The picker's continue (or done) button: the picker leaves for the screen it was opened for
 * (its DESTINATION_SCREEN_KEY argument, the home screen by default), keeping the publications
 * picked.
 */
class ContinueClickListener(private val fragment: OemOnboardingFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val destination = fragment.args.getString("DESTINATION_SCREEN_KEY", "DESTINATION_SCREEN_HOME")
        fragment.viewModel.navigationEvents.value = NavigationEvent.Destination(destination, false)
    }
}
