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

    /** Opens the store's purchase of [product]; its store details are loaded first when missing. */
    fun startIapPurchase(activity: Activity, product: IapProduct) {
        if (!appConfiguration.billing.enabled) {
            return
        }
        val details = product.productDetails
        if (details != null) {
            billingService.launchPurchase(activity, details)
            return
        }
        disposables.add(
            inAppService.getInAppData(listOfNotNull(product.sku))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ found ->
                    product.applyDetails(found)
                    product.productDetails?.let { billingService.launchPurchase(activity, it) }
                }, { Timber.e(it) })
        )
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
