package intro

import android.os.Bundle
import android.view.View
import app.di3.AppContext
import com.evsanor.pressreader.android.onboarding.OnboardingIntroFragment

/**
 * The buttons of the onboarding intro. Kind 0 is "choose publications": the publications picker
 * opens over the intro, which takes its result (OnboardingIntroFragment.onFragmentResult), so a
 * finished pick closes the intro too.
 */
class IntroClickListener(private val kind: Int, private val fragment: OnboardingIntroFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (kind == 0) {
            val picker = AppContext.getInstance().getNavigationController()
                .showPublicationsPicker(fragment.routerFragment, Bundle(), REQUEST_CHOOSE_PUBLICATIONS)
            picker.setCustomTargetController(fragment)
        }
    }

    companion object {
        const val REQUEST_CHOOSE_PUBLICATIONS = 41001
    }
}
