/*
 * Takes a loaded pair of subscription state and bundle list, keeps only the bundles whose catalog
 * id an entitlement names, and publishes them to the catalog's subscription stream. A result that
 * is not a success, a missing part or an unsubscribed state yields an empty list, which is still
 * published.
 */
package app.bundles

import app.account.Resource
import app.account.SubscriptionState
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

internal class BundleFilterAction(
    private val outer: BundleCatalog, private val service: Service,
) :
    (Resource<*>) -> Unit {
    override fun invoke(result: Resource<*>) {
        val pair = result.data as Pair<SubscriptionState?, List<Bundle>?>?
        val state = pair?.first
        val bundles = pair?.second

        // Keeps only the bundles covered by one of the subscription's entitlements
        val filtered =
            if (result !is Resource.SuccessResource || bundles == null || state == null || !state.isSubscribed) emptyList()
            else sequence {
                bundles.forEach { bundle ->
                    if (state.entitlements.isEmpty()) return@forEach
                    // Every entitlement must be a BundleStatus, or the cast throws.
                    if (state.entitlements.any { (it as BundleStatus).bundleId == bundle.catalogId })
                        yield(bundle)
                }
            }.toList()
        // Publishes only while the catalog still uses the service this action was made for;
        // results for any other service are dropped.
        if (outer.service == service)
            result.withData(filtered).also(outer.subscriptionState::onNext)
    }
}
