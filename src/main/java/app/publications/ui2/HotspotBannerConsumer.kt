/*
 * Takes a Callback2 result holding an Account and a flag, and when the flag is true sets the
 * hotspot banner's visibility and passes the account to mainPdf.
 */
package app.publications.ui2

import android.util.Pair
import android.view.View
import app.account.NetworkUtils
import app.settings.dialogs.MirovikController.Callback2
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.publications.fragment.PublicationDetailsFragment
import hotspot.Account

class HotspotBannerConsumer(
  private val view: View,
  private val fragment: PublicationDetailsFragment
) : Callback2 {
  override fun accept(result: Any?) {
    val pair = result as Pair<Account, Boolean>
    // A false flag leaves both the banner and mainPdf untouched.
    if (pair.second) {
      view.findViewById<View>(R.id.hotspot_banner).visibility =
        if (NetworkUtils.isNetworkStateStable() && pair.first.accountType != 1) View.VISIBLE else View.GONE
      fragment.mainPdf?.updateHotSpot(pair.first)
    }
  }
}
