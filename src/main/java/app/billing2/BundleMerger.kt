/*
 * Combines six loaded inputs into one PremiumProductInfo after enriching each in-app product of
 * the issues response with its matching bundle. The response and coordinator are changed in place:
 * products get items, all-access flags and counts, the coordinator gets the thumbnail URL and the
 * response gets the SKU details.
 */
package app.billing2

import android.util.SparseArray
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import kotlin.Function6
import app.purchase2.PremiumInfo

class BundleMerger(
    @JvmField val response: GetIssuesResponse,
    @JvmField val coordinator: PremiumCoordinator
) :
    Function6<List<*>, SparseArray<*>, Map<*, *>, PremiumInfo, List<Bundle>, String, PremiumProductInfo> {
    override fun invoke(
        subscriptionPlans: List<*>,
        registrationFieldDataSparseArray: SparseArray<*>,
        loadedSkuDetails: Map<*, *>,
        premiumInfo: PremiumInfo,
        bundles: List<Bundle>,
        thumbnailUrl: String
    ): PremiumProductInfo {
        for (product in response.iapProducts) {
            // Only the first bundle whose catalogId equals the product's bundleId is used; with no
            // match the product keeps its items and gets allAccess false.
            val bundle = bundles.firstOrNull {
                it.catalogId == product.bundleId
            }
            val resultItems = bundle?.resultItems
            val hasAllAccess = bundle?.hasAllAccess()
            // A bundle with null resultItems leaves the product's existing items in place.
            if (resultItems != null) {
                product.items = resultItems
            }
            val allAccess = hasAllAccess ?: false
            product.allAccess = allAccess
            // An all-access product with no items gets Int.MAX_VALUE as its count; e.g. all-access
            // with 0 items gives 2147483647, while 3 items give 3 whatever the flag.
            product.itemCount = if (allAccess && product.items.isEmpty()) 0x7FFFFFFF else product.items.size
        }

        coordinator.thumbnailUrl = thumbnailUrl
        response.setSkuDetails(loadedSkuDetails)
        return PremiumProductInfo(
            subscriptionPlans,
            registrationFieldDataSparseArray,
            response,
            premiumInfo,
            null
        )
    }
}
