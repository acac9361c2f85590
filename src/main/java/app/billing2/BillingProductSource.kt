package app.billing2

import android.text.TextUtils
import app.billing.AccountRepository
import app.billing.PurchaseHistoryCallback
import com.android.billingclient.api.QueryPurchaseHistoryParams
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * One object serves three RxJava roles: as Consumer and Function, target must be a function; as a
 * source, it must be an AccountRepository.
 */
class BillingProductSource(
    val target: Any?,
) : Consumer<Any?>, Function<Any?, Any?>, ObservableOnSubscribe<Any?> {

    // Queries the purchase history for in-app products and subscriptions.
    override fun subscribe(emitter: ObservableEmitter<Any?>) {
        val billingService = target as AccountRepository
        // Both product types are queried in turn on the same emitter; a failure is reported to the
        // listener, and the loop moves on to the next type.
        for (productType in listOf("inapp", "subs")) {
            val params = QueryPurchaseHistoryParams.newBuilder().setProductType(productType).build()
            val isSubscription = productType == "subs"
            val billingClient = billingService.billingClient
            val listener = PurchaseHistoryCallback(emitter, isSubscription)
            // A client that is not ready, an empty product type or a request that could not be
            // started is reported to the listener as an error result with an empty list, rather
            // than thrown.
            billingClient.queryPurchaseHistoryAsync(params, listener)
        }
    }

    override fun accept(value: Any?) {
        (target as (Any?) -> Any?)(value)
    }

    override fun apply(value: Any?): Any? {
        return (target as (Any?) -> Any?)(value)
    }
}
