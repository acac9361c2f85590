package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import io.reactivex.ObservableEmitter

/**
 * Hands the store's purchase history of one product type to [emitter]; an error answer hands an
 * empty history. The subscriptions' answer, asked for last, completes the emitter.
 */
class PurchaseHistoryCallback(
    val emitter: ObservableEmitter<Any?>,
    val isSubscription: Boolean,
) : PurchaseHistoryResponseListener {

    override fun onPurchaseHistoryResponse(result: BillingResult, records: MutableList<PurchaseHistoryRecord>?) {
        val found = if (result.responseCode == BillingClient.BillingResponseCode.OK) records.orEmpty() else emptyList()
        val productType = if (isSubscription) BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP
        emitter.onNext(AccountRepository.PurchaseHistory(productType, found))
        if (isSubscription) {
            emitter.onComplete()
        }
    }
}
