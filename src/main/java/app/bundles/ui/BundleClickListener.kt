/*
 * Turns a click on a view into a bundle selection on the binder's listener, if one is set.
 */
package app.bundles.ui

import android.view.View
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

class BundleClickListener(
    private val binder: BundlePriceButtons,
    private val bundle: Bundle,
): View.OnClickListener {
    override fun onClick(v: View?) {
        binder.listener?.onBundleSelected(bundle)
    }
}
