/*
 * Last step of the LoadProductsFunction zip: stores the thumbnail URL on the coordinator and the
 * SKU details on the response, then packs the inputs into a PremiumProductInfo. It is Serializable
 * so it can be passed as PlanListCollector's tag.
 */
package app.billing2

import android.util.SparseArray
import util.ProductSelection
import com.evsanor.pressreader.android.core.GetIssuesResponse
import kotlin.Function6
import app.purchase2.PremiumInfo
import java.io.Serializable

class PlanCombiner(
    @JvmField val response: GetIssuesResponse, @JvmField val coordinator: PremiumCoordinator
) :
    Function6<List<*>, SparseArray<*>, Map<*, *>, PremiumInfo, String, Map<*, *>, PremiumProductInfo>,
    Serializable {
    override fun invoke(
        subscriptionPlans: List<*>,
        registrationFieldDataSparseArray: SparseArray<*>,
        loadedSkuDetails: Map<*, *>,
        premiumInfo: PremiumInfo,
        thumbnailUrl: String,
        selectedProductVal: Map<*, *>
    ): PremiumProductInfo {
        coordinator.thumbnailUrl = thumbnailUrl
        response.setSkuDetails(loadedSkuDetails)
        // The first value of the selected-SKU map becomes the selection; an empty map gives null.
        val selectedProduct = selectedProductVal.values.firstOrNull() as ProductSelection?
        return PremiumProductInfo(
            subscriptionPlans,
            registrationFieldDataSparseArray,
            response,
            premiumInfo,
            selectedProduct
        )
    }
}
