/*
 * Loads the premium offer like LoadProductsFunction but also resolves catalog bundles for the
 * response's in-app products. From a PremiumInfo it builds six Singles: subscriptions,
 * registration fields, SKU details, the premium info, expanded bundles and thumbnails. It zips
 * them through Function6Adapter into BundleMerger, which writes bundle data back into the
 * response. The zip order must match BundleMerger's parameter order.
 */
package app.billing2

import app.bundles.FilterPredicate
import app.bundles.FlatMapFunction
import app.bundles.LambdaConsumer2
import app.bundles.NotLoadedFilter
import app.bundles.ServiceLoadAction
import app.search.Function6Adapter
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.BundleExpander
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.registration.Subscription
import kotlin.Function1
import app.catalog3.ImageUrlProvider
import io.reactivex.schedulers.Schedulers
import app.purchase2.PremiumInfo
import io.reactivex.BackpressureStrategy
import io.reactivex.Single

class ProductBundleLoader(
    @JvmField val coordinator: PremiumCoordinator,
    @JvmField val response: GetIssuesResponse,
    @JvmField val subscriptions: Single<List<Subscription>>,
    @JvmField val service: Service
) :
    Function1<Any?, Any?> {

    override fun invoke(premiumProduct: Any?): Any? {
        val premiumInfo = premiumProduct as PremiumInfo
        val startAction = Single.just(premiumInfo)
        // With billing disabled an empty SKU map is zipped in, so the result still completes.
        val plan = if (coordinator.appConfiguration.billing.enabled) {
            val extraFeatures = response.getIapProductSkus()
            coordinator.billingService.loadSkuDetails(extraFeatures)
        } else
            Single.just(emptyMap<Any?, Any?>())

        // Products without a bundleId are dropped, so the expander only receives ids that can
        // match a bundle.
        val bundleIds = response.iapProducts.mapNotNull {
            it.bundleId
        }
        val subscriptionsSingle = subscriptions.subscribeOn(Schedulers.io())
        val userProfileRepository = coordinator.userProfileRepository
        val profileFlowable = userProfileRepository.loadRegistrationFields(
            service, true, true, userProfileRepository.fieldOptions
        )
        val bundleRepository = coordinator.bundleRepository
        // LATEST keeps only the newest bundle state when states arrive faster than they are
        // handled; first turns the stream into a Single that emits an empty list if the stream
        // completes without an item.
        val bundles = bundleRepository.bundlesState.toFlowable(BackpressureStrategy.LATEST)
            .filter(FilterPredicate(0, NotLoadedFilter))
            .flatMap(FlatMapFunction(ServiceLoadAction(bundleRepository, service)))
            .map(LambdaConsumer2(BundleExpander(service, bundleIds)))
            .first(emptyList<Any?>())
        val thumbnailUrl = ImageUrlProvider.getThumbnails(service)

        return Single.zip(
            subscriptionsSingle, profileFlowable, plan,
            startAction, bundles, thumbnailUrl,
            Function6Adapter(
                BundleMerger(
                    response, coordinator
                )
            )
        )
    }

}
