package listeners

import com.evsanor.pressreader.android.publications.fragment.PublicationsListFragment
import dalravan.DalraVanConfigurationItem

/**
 * A new co-branding configuration rebinds the list's cells in the current view mode, so the
 * co-branding logo row follows it.
 */
class CoBrandingStateObserver(
    private val fragment: PublicationsListFragment
) : (DalraVanConfigurationItem) -> Unit {

    override fun invoke(configuration: DalraVanConfigurationItem) {
        fragment.updateViewMode(fragment.viewMode)
    }
}
