/*
 * Holds one user-owned bundle subscription with its product, status, optional renewal date and
 * included publications, which isActiveBundleAvailable compares with cids.
 */
package bundles

import app.bundles.SubscriptionStatus
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import java.util.Date

data class UserBundleProduct(
    val userProductId: Int,
    val bundleProduct: BundleProduct,
    val status: SubscriptionStatus,
    var renewDate: Date? = null,
    val bundleItems: MutableList<Publication2> = mutableListOf(),
)
