package app.billing2

import android.util.SparseArray
import app.purchase2.PremiumInfo
import com.evsanor.pressreader.android.core.GetIssuesResponse
import util.ProductSelection

/**
 * What the premium screen shows once loaded: the subscription plans, the registration fields, the
 * issues response with its store details, the premium product info and the selected product.
 */
class PremiumProductInfo(
    val subscriptionPlans: List<*>,
    val registrationFields: SparseArray<*>,
    val response: GetIssuesResponse,
    val premiumInfo: PremiumInfo,
    val selectedProduct: ProductSelection?
) {
    /** The trial eligibility of the offered premium products, the premium product first. */
    val trialAvailabilities: List<PremiumInfo>
        get() = listOf(premiumInfo)
}
