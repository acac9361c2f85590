package app.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap

/**
 * The app store's billing: the Play Billing client, the products' store details and the user's
 * purchases as the store reports them. Nothing is owned until the store says so: with no store
 * connection every query answers with nothing found.
 */
class AccountRepository(context: Context) : PurchasesUpdatedListener {

    val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /** The purchase history the store last reported, by product type ("inapp", "subs"). */
    private val purchaseHistory = ConcurrentHashMap<String, List<PurchaseHistoryRecord>>()

    /** Purchases the store reports as made while the app runs. */
    val purchaseUpdates: PublishSubject<List<Purchase>> = PublishSubject.create()

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            purchaseUpdates.onNext(purchases.toList())
        }
    }

    /** The recorded purchases of any of [skus]; empty when the store reported none. */
    fun purchased(skus: List<String?>): Single<List<PurchaseHistoryRecord>> = Single.fromCallable {
        purchaseHistory.values.flatten().filter { record -> record.products.any { it in skus } }
    }

    /** The store's details of [skus] by sku; products the store does not know are left out. */
    fun loadSkuDetails(skus: List<String?>): Single<Map<String, ProductDetails>> {
        val ids = skus.filterNotNull().filter { it.isNotEmpty() }.distinct()
        if (ids.isEmpty() || !billingClient.isReady) {
            return Single.just(emptyMap())
        }
        return Single.zip(
            queryDetails(ids, BillingClient.ProductType.INAPP),
            queryDetails(ids, BillingClient.ProductType.SUBS)
        ) { inApp, subs -> (inApp + subs).associateBy { it.productId } }
    }

    /** The same as [loadSkuDetails]. */
    fun queryProductDetails(skus: List<String?>): Single<Map<String, ProductDetails>> = loadSkuDetails(skus)

    private fun queryDetails(ids: List<String>, productType: String): Single<List<ProductDetails>> =
        Single.create { emitter ->
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(ids.map {
                    QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(productType).build()
                })
                .build()
            billingClient.queryProductDetailsAsync(params) { result, details ->
                // An error answer counts as no details, so the other type's details still arrive.
                emitter.onSuccess(if (result.responseCode == BillingClient.BillingResponseCode.OK) details else emptyList())
            }
        }

    /** Opens the store's purchase sheet for [details]; the result comes to [onPurchasesUpdated]. */
    fun launchPurchase(activity: Activity, details: ProductDetails): BillingResult {
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        details.subscriptionOfferDetails?.firstOrNull()?.let { productParams.setOfferToken(it.offerToken) }
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productParams.build())).build()
        return billingClient.launchBillingFlow(activity, params)
    }

    /** Keeps the purchase history of one product type, as PurchaseHistoryCallback hands it on. */
    class Refresher(val repository: AccountRepository) : Consumer<Any?> {
        override fun accept(value: Any?) {
            val history = value as? PurchaseHistory ?: return
            repository.purchaseHistory[history.productType] = history.records
        }
    }

    /** One product type's purchase history as the store answered it. */
    class PurchaseHistory(val productType: String, val records: List<PurchaseHistoryRecord>)
}
