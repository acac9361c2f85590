package zones

import android.util.Pair
import app.settings.dialogs.MirovikController
import hotspot.Account
import io.reactivex.functions.Consumer

/**
 * Hears the hotspot account of the order screen's controller: once hotspots are switched off (or
 * no longer offered), the controller stops following the device's location, since no hotspot zone
 * can apply any more.
 */
class HotzoneObserver(private val controller: MirovikController) : Consumer<Pair<Account, Boolean>> {

    override fun accept(event: Pair<Account, Boolean>) {
        // Only a change is acted on; the current account heard at subscription changes nothing.
        if (event.second == true && !controller.isHotSpotEnabled) {
            controller.stopTracking()
        }
    }
}
