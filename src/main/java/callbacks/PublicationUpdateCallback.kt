package callbacks

import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.oem.onboarding.fragment.OemOnboardingFragment

/**
 * A publication's subscription changed: its cell is shown again in both grids of the onboarding
 * picker (the main one and the search one). [kind] 1 is the picker's use.
 */
class PublicationUpdateCallback(private val fragment: OemOnboardingFragment, private val kind: Int) : (Publication2) -> Unit {
    override fun invoke(publication: Publication2) {
        OemOnboardingFragment.refreshPublication(fragment, publication, false)
        OemOnboardingFragment.refreshPublication(fragment, publication, true)
    }
}
