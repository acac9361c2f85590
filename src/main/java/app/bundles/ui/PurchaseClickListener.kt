/*
 * Records the clicked index and text as the selected option on the bundle's IAP product, skipped
 * when it is null. It then passes bundleInfo and bundle to the binder's listener, so the listener
 * sees the updated selection.
 */
package app.bundles.ui

import android.view.View
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo

class PurchaseClickListener(
    private val bundle: Bundle,
    private val index: Int,
    private val text: String,
    private val binder: BundlePriceButtons,
    private val bundleInfo: NewspaperBundleInfo,
): View.OnClickListener {

    override fun onClick(v: View?) {
        bundle.iapProduct?.selectedOptionIndex = index
        bundle.iapProduct?.selectedOptionText = text
        binder.listener?.onBundleInfoSelected(bundleInfo, bundle)
    }
}
