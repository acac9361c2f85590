/*
 * Ensures that a non-premium user's issue response lists the premium product. It returns its input
 * unchanged, but it may add an IapProduct to the response's product list as a side effect.
 */
package app.billing2

import app.purchase2.PremiumProductInfo
import strings.isNotNullOrBlank as hasValue
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.iap.IapProduct

class IapProductLambda(
    val userPremium: Boolean,
    val response: GetIssuesResponse,
) : (PremiumProductInfo) -> PremiumProductInfo {

    override fun invoke(premiumProductInfo: PremiumProductInfo): PremiumProductInfo {
        // For premium users the response is left untouched.
        if (!userPremium) {
            val response = this.response
            val iapProducts = response.iapProducts
            if (iapProducts.any { it.productId == premiumProductInfo.sku }) {
                return premiumProductInfo
            }
            // Adds the premium product when it is not listed yet.
            if (premiumProductInfo.sku.hasValue()) {
                // This changes the response held by this lambda, so later readers of it see the
                // added product; a blank sku is never added.
                response.iapProducts.add(IapProduct("", premiumProductInfo.sku, ""))
            }
        }
        return premiumProductInfo
    }
}
