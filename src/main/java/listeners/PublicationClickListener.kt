package listeners

import android.view.View
import cells.AdapterConfig
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.oem.onboarding.fragment.OemOnboardingFragment

/**
 * A tap on a publication of the onboarding grid ([isSearch]: of the search grid) picks it or drops
 * it: the view model toggles the subscription and tracks it; the cell shows the new state at once.
 */
class PublicationClickListener(
    private val fragment: OemOnboardingFragment,
    private val isSearch: Boolean
) : AdapterConfig.Listener {

    override fun onPublicationClick(cell: View, publication: Publication2) {
        cell.isSelected = !isSelected(publication)
        fragment.viewModel.toggleSubscription(publication, true)
    }

    override fun isSelected(publication: Publication2): Boolean =
        fragment.viewModel.selectedNewspapers.contains(publication)
}
