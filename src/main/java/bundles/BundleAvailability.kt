/*
 * Reports whether the user's bundles include an active one that covers any of the given cids,
 * optionally also requiring call-to-read on the bundle's product.
 */
package bundles

import app.bundles.hasMatchingBundle
import app.bundles.SubscriptionStatus
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

fun List<UserBundleProduct>.isActiveBundleAvailable(
    cids: List<String>,
    onlyCallToReadAvailable: Boolean,
    bundles: List<Bundle>?
): Boolean {
    for (bundle in this) {
        // A bundle with items must list one of the cids. A bundle without items is instead matched
        // against the catalog bundles, and is skipped when that list is null.
        if (bundle.bundleItems.isNotEmpty()) {
            if (bundle.bundleItems.none { cids.contains(it.cid) }) {
                continue
            }
        } else if (bundles == null || !bundles.hasMatchingBundle(cids, onlyCallToReadAvailable)) {
            continue
        }
        if (bundle.status != SubscriptionStatus.Active) {
            continue
        }
        // The first active match returns true; without call-to-read, a match under the flag is
        // skipped and the search goes on.
        if (!onlyCallToReadAvailable || bundle.bundleProduct.isCallToReadAvailable) {
            return true
        }
    }

    return false
}
