/*
 * Receives an account paired with a flag. Only when the flag is true and the hotspot config is
 * enabled does it update the header. The hotspot banner is hidden for accountType 1 and shown
 * otherwise, and the hotspot button, if present, is updated with the account.
 */
package app.publications.ui2

import android.util.Pair
import android.view.View
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.publications.fragment.PublicationsListFragment
import app.settings.dialogs.MirovikController
import hotspot.Account

class PublicationsListHotspotHandler(
    private val fragment: PublicationsListFragment,
    private val view: View
) : MirovikController.Callback2 {
    override fun accept(arg: Any) {
        val p: Pair<Account, Boolean> = arg as Pair<Account, Boolean>
        val fragment = fragment
        val headerView = view
        if (p.second) {
            if (fragment.settingsManager.hotspotConfig.isEnabled) {
                val hotspotBanner: View =
                    headerView.findViewById(R.id.hotspot_banner)
                hotspotBanner.visibility = (
                    if ((p.first).accountType == 1) View.GONE
                    else View.VISIBLE
                )
                fragment.hotSpotButton?.run { updateHotSpot(p.first) }
            }
        }
    }
}
