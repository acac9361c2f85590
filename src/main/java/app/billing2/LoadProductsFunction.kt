/*
 * Turns a PremiumInfo into a Single that loads what the premium offer needs in parallel and
 * combines it into a PremiumProductInfo. Six sources, namely subscriptions, registration fields,
 * SKU details, the premium info, thumbnails and the selected SKU's details, are zipped, and
 * PlanListCollector forwards them in that order to PlanCombiner. The zip order must match
 * PlanCombiner's parameter order.
 */
package app.billing2

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.registration.Subscription
import kotlin.Function1
import app.catalog3.ImageUrlProvider
import io.reactivex.schedulers.Schedulers
import app.purchase2.PremiumInfo
import io.reactivex.Single

class LoadProductsFunction(
    @JvmField val coordinator: PremiumCoordinator,
    @JvmField val response: GetIssuesResponse,
    @JvmField val subscriptions: Single<List<Subscription>>,
    @JvmField val service: Service
) :
    Function1<Any?, Any?> {
    @JvmField
    val sku: String? = null

    override fun invoke(premiumProduct: Any?): Any? {
        val premiumInfo = premiumProduct as PremiumInfo
        val startAction = Single.just(premiumInfo)
        // With billing disabled the SKU details become an empty map, so the zip still completes.
        val plan = if (coordinator.appConfiguration.billing.enabled) {
            val extraFeatures = response.getIapProductSkus()
            coordinator.billingService.loadSkuDetails(extraFeatures)
        } else
            Single.just(emptyMap<Any?, Any?>())

        val selectedSku = sku
        // Without a selected sku an empty map is zipped in, which gives PlanCombiner a null
        // selection.
        val selectedProducts = if (selectedSku != null)
            coordinator.billingService.loadSkuDetails(listOf(selectedSku))
        else
            Single.just(
                emptyMap<Any?, Any?>()
            )

        // Of these sources, only the subscriptions Single is moved to the IO scheduler here.
        val subscriptionsSingle = subscriptions.subscribeOn(Schedulers.io())
        val userProfileRepository = coordinator.userProfileRepository
        val profileFlowable = userProfileRepository.loadRegistrationFields(
            service, true, true, userProfileRepository.fieldOptions
        )
        val thumbnailUrl = ImageUrlProvider.getThumbnails(service)

        return Single.zip(
            subscriptionsSingle, profileFlowable, plan,
            startAction, thumbnailUrl, selectedProducts,
            PlanListCollector(
                PlanCombiner(response, coordinator)
            )
        )
    }
}
