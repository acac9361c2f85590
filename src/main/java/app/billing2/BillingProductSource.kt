package app.billing2

import android.text.TextUtils
import app.billing.AccountRepository
import app.billing.PurchaseHistoryCallback
import com.android.billingclient.api.b_2
import com.google.android.gms.internal.play_billing.k2_2
import com.google.android.gms.internal.play_billing.m1_2
import com.google.android.gms.internal.play_billing.t0_2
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
            val builder = b8.m_2.a_2()
            builder.a = productType
            if (productType == null) {
                throw IllegalArgumentException("Product type must be set")
            }
            val params = b8.m_2(builder)
            val isSubscription = productType == "subs"
            val billingClient = billingService.billingClient
            val listener = PurchaseHistoryCallback(emitter, isSubscription)
            if (!billingClient.d()) {
                val result = b_2.k
                billingClient.y(2, 9, result)
                t0_2.c
                listener.a(result, m1_2.f)
                continue
            }
            val requestedType = params.a
            // An empty product type is reported to the listener as an error result rather than
            // thrown.
            if (TextUtils.isEmpty(requestedType)) {
                k2_2.g("BillingClient", "Please provide a valid product type.")
                val result = b_2.f
                billingClient.y(50, 9, result)
                t0_2.c
                listener.a(result, m1_2.f)
                continue
            }
            // A null return means the history request was not started, so the listener gets
            // billingClient.j() instead.
            if (b8.c_2.i(
                    b8.w_2(billingClient, requestedType, listener),
                    30000L,
                    b8.n_2(billingClient, listener),
                    billingClient.w(),
                    billingClient.m()
                ) == null
            ) {
                val result = billingClient.j()
                billingClient.y(25, 9, result)
                t0_2.c
                listener.a(result, m1_2.f)
            }
        }
    }

    override fun accept(value: Any?) {
        (target as (Any?) -> Any?)(value)
    }

    override fun apply(value: Any?): Any? {
        return (target as (Any?) -> Any?)(value)
    }
}
