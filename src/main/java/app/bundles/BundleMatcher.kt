/*
 * Returns true if some bundle with a count of exactly one either has all access or includes any
 * given cid; requireHidden limits the search to hidden bundles.
 */
package app.bundles

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

fun List<Bundle>.hasMatchingBundle(
    cids: List<String>,
    requireHidden: Boolean
): Boolean {
    for (bundle in this) {
        if (bundle.count != 1) {
            continue
        }

        if (!requireHidden || bundle.hidden) {
            if (bundle.hasAllAccess() || bundle.includesAnyCid(*cids.toTypedArray())) {
                return true
            }
        }
    }
    return false
}
