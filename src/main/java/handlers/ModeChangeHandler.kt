package handlers

import android.view.View
import com.evsanor.pressreader.android.oem.onboarding.fragment.OemOnboardingFragment
import editmode.PublicationsMode

/**
 * The picker switched between its publications and its search: the toolbar follows, only the grid
 * of the new mode shows, and the search field gets the keyboard (or loses it). [kind] 1 is the
 * picker's use.
 */
class ModeChangeHandler(private val kind: Int, private val fragment: OemOnboardingFragment) : (PublicationsMode) -> Unit {
    override fun invoke(mode: PublicationsMode) {
        val search = mode == PublicationsMode.PublicationsSearch
        fragment.updateToolbar()
        fragment.gridView?.visibility = if (search) View.GONE else View.VISIBLE
        fragment.gridSearchView?.visibility = if (search) View.VISIBLE else View.GONE
        if (search) {
            fragment.searchView?.showKeyboard()
        } else {
            fragment.searchView?.hideKeyboard()
        }
    }
}
