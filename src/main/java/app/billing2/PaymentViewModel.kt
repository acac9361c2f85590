package app.billing2

import analytics.CompositeAnalyticsTracker
import android.app.Activity
import androidx.lifecycle.ViewModel
import app.billing.AccountRepository
import app.config.AppConfiguration
import app.config.AppSettings
import app.flow.IssueRepository
import app.providers.InAppDataSource
import com.evsanor.pressreader.android.iap.IapProduct
import data.ResourcesManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import com.android.billingclient.api.BillingClient
import timber.log.Timber

/**
 * Buys the store products a payment screen offers: each purchase goes through the app store's
 * billing, which hands the result to its purchase listener. With billing turned off in the
 * configuration nothing is bought.
 */
open class PaymentViewModel(
    val issueRepository: IssueRepository,
    val billingService: AccountRepository,
    val appConfiguration: AppConfiguration,
    val inAppService: InAppDataSource,
    val resourcesManager: ResourcesManager,
    val userSettings: AppSettings,
    val premiumCoordinator: PremiumCoordinator,
    val analyticsTracker: CompositeAnalyticsTracker,
) : ViewModel() {

    val disposables = CompositeDisposable()

    /**
     * The products whose purchase ended unpaid: billing is off, the store knows no such product or
     * refused to open its purchase. Nothing is owned then; the payment screen says so.
     */
    val unpaid: PublishSubject<IapProduct> = PublishSubject.create()

    /** Opens the store's purchase of [product]; its store details are loaded first when missing. */
    fun startIapPurchase(activity: Activity, product: IapProduct) {
        if (!appConfiguration.billing.enabled) {
            unpaid.onNext(product)
            return
        }
        val details = product.productDetails
        if (details != null) {
            launch(activity, product, details)
            return
        }
        disposables.add(
            inAppService.getInAppData(listOfNotNull(product.sku))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ found ->
                    product.applyDetails(found)
                    val loaded = product.productDetails
                    if (loaded != null) launch(activity, product, loaded) else unpaid.onNext(product)
                }, {
                    Timber.e(it)
                    unpaid.onNext(product)
                })
        )
    }

    private fun launch(activity: Activity, product: IapProduct, details: com.android.billingclient.api.ProductDetails) {
        if (billingService.launchPurchase(activity, details).responseCode != BillingClient.BillingResponseCode.OK) {
            unpaid.onNext(product)
        }
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
