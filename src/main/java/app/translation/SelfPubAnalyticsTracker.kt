package app.translation

import android.view.View
import app.bundles.ui.BundlePriceButtons

/**
 * The "restore purchases" row of the payment options (kind 1, a BundlePriceButtons target): the
 * click goes to the buttons' listener, which asks the store for the user's purchases. Without a
 * listener nothing happens.
 */
class SelfPubAnalyticsTracker(private val kind: Int, private val target: Any?) : View.OnClickListener {
    override fun onClick(view: View?) {
        val buttons = target as BundlePriceButtons
        buttons.listener?.onRestorePurchases()
    }
}
