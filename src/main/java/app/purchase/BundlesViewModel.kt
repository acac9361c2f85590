/*
 * Builds the list of purchase options for one issue from three sources: bundles from the bundle
 * catalog, in-app products in the issue response, and publication lists loaded per cid and for the
 * whole catalog. paymentOptions is set by the caller and read on every rebuild. refresh() starts
 * the loads, and each load callback or bundle emission calls rebuildItems(). rebuildItems()
 * publishes nothing until every source has finished; it then filters the bundles, waits for in-app
 * data when there are SKUs, and posts what getItems() returns to itemsLiveData. getItems() takes
 * bundles out of a working copy section by section, so later sections see only what earlier ones
 * left.
 */
package app.purchase

import androidx.lifecycle.MutableLiveData
import app.account.Resource
import data.ResourcesManager
import app.account.isError
import app.account.isFinished
import app.account.isLoading
import app.billing.AccountRepository
import app.bundles.BundleCatalog
import app.billing2.PaymentViewModel
import app.billing2.PremiumCoordinator
import app.config.AppConfiguration
import app.config.AppSettings
import app.flow.IssueRepository
import app.gallery.ServiceProvider
import app.providers.InAppDataSource
import app.search2.LatestIssuesRepository
import app.search2.NewspaperCatalogCache
import app.hub.bundles.BundleListItem
import analytics.CompositeAnalyticsTracker
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2 as Newspaper
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.publications.model.HubItem
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import timber.log.Timber

/**
 * Passes the shared billing and config services to PaymentViewModel; bundleRepository and
 * paymentDataDelegate are also kept as fields here.
 */
class BundlesViewModel(
    private val bundleRepository: BundleCatalog,
    resourcesManager: ResourcesManager,
    issueRepository: IssueRepository,
    billingService: AccountRepository,
    appConfiguration: AppConfiguration,
    inAppDataSource: InAppDataSource,
    userSettings: AppSettings,
    private val paymentDataDelegate: PremiumCoordinator,
    analyticsTracker: CompositeAnalyticsTracker
) : PaymentViewModel (
    issueRepository,
    billingService,
    appConfiguration,
    inAppDataSource,
    resourcesManager,
    userSettings,
    paymentDataDelegate,
    analyticsTracker
) {
    /**
     * Caller-supplied inputs: the issue being bought, an optional cid list, and two flags that
     * getItems() reads to hide single-issue rows or mark them as latest.
     */
    data class BundlePaymentOptions(
        val getIssueResponse: GetIssuesResponse?,
        val cids: List<String>?,
        val notAllowBuyingSingleIssue: Boolean,
        val showSingleIssueAsLatest: Boolean
    )

    /**
     * When null, cids is empty and no in-app products are found, so only catalog bundles are
     * listed.
     */
    var paymentOptions: BundlePaymentOptions? = null

    /**
     * Holds every subscription this class starts, bundlesSubscription included, and is cleared in
     * onCleared().
     */
    private val disposables2 = CompositeDisposable()

    /**
     * Holds only the current bundlesState subscription: setting a new one in subscribeIssues()
     * disposes the previous one, so repeated refresh() calls don't stack subscribers.
     */
    private val bundlesSubscription = SerialDisposable().also { disposables2.add(it) }

    /**
     * Whole-catalog publications for the selected service; replaced by the loader's callback and
     * reset to empty by resetIssues() after an error.
     */
    var issuesResource: Resource<List<Newspaper>> = Resource.Empty(false)
        private set

    // issue-dependent resources
    private val resourcesByCid = mutableMapOf<String, Resource<List<Newspaper>>>()

    // issue-dependent loaders
    private val issuesLoader = NewspaperCatalogCache(null)

    /**
     * Latest issues keyed by service and cid, sized by an integer resource; resetIssues() edits
     * its maps directly.
     */
    private val issuesCache =
        LatestIssuesRepository(resourcesManager.context.resources.getInteger(R.integer.publications_latest_issues_count))

    val issueDate: Date?
        get() = paymentOptions?.getIssueResponse?.issueDate

    /**
     * Example: cids null and issue cid "x" gives ["x"]; cids ["a", "b"] gives an empty list.
     */
    private val cids: List<String>
        get() {
            // only the issue's own cid is used, and only when no cids are given
            if (paymentOptions?.cids != null) {
                return emptyList()
            }

            val cid = paymentOptions?.getIssueResponse?.cid

            return cid?.let { listOf(it) } ?: emptyList()
        }

    /**
     * Does nothing when no service is selected. Otherwise it starts or reuses the loads, and posts
     * a loading state only when the bundles, a cid resource or the catalog resource is still
     * loading.
     */
    fun refresh() {
        ServiceProvider.getService()?.let {
            subscribeIssues(it)
            bundleRepository.load()
            val isLoaded = bundleRepository.bundlesState.value !is Resource.LoadingResource<*> &&
                    ((!resourcesByCid.any { it.value.isLoading }) && !issuesResource.isLoading)
            if (!isLoaded) {
                itemsLiveData.postValue(Resource.LoadingResource())
            }
        }
    }

    private fun subscribeIssues(service: Service) {
        val newspaperFilter = createAllFilter().apply {
            setService(service)
        }
        // The callback stores the fresh result for the cid and rebuilds; a null return from
        // getOrLoad is stored as an empty resource.
        cids.forEach { cid ->
            resourcesByCid[cid] = issuesCache.getOrLoad(service to cid) {
                resourcesByCid[cid] = it
                rebuildItems()
            } ?: Resource.Empty(false)
        }

        bundlesSubscription.set(
            bundleRepository.bundlesState.subscribe(
                {
                    rebuildItems()
                },
                { Timber.e(it) }
            )
        )

        // Same pattern as the per-cid loads: the callback replaces issuesResource and rebuilds,
        // and a null return becomes an empty resource.
        issuesResource = issuesLoader.getOrLoadCatalog(newspaperFilter) {
            issuesResource = it
            rebuildItems()
        } ?: Resource.Empty(false)
    }

    /**
     * Clears only the sources that failed, so the next refresh() loads them again. For each
     * errored cid, every cache entry with that cid is dropped, for any service, along with its
     * reload flag. An errored catalog resource clears the whole catalog loader cache.
     */
    fun resetIssues() {
        resourcesByCid.forEach {
            if (it.value.isError) {
                val cid = it.key
                // An explicit iterator lets entries be removed while walking the map.
                val iterator = issuesCache.issueSubjects.entries.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    if (entry.key.second == cid) {
                        iterator.remove()
                        issuesCache.reloadRequested.remove(entry.key)
                    }
                }
                resourcesByCid[it.key] = Resource.Empty(false)
            }
        }
        if (issuesResource is Resource.ErrorResource) {
            issuesResource = Resource.Empty(false)
            issuesLoader.clearCache()
        }
        refresh()
    }

    val itemsLiveData = MutableLiveData<Resource<List<BundleListItem>>>()
    @Suppress("CheckResult")
    private fun rebuildItems() {
        val bundlesState = bundleRepository.bundlesState.value

        // don't prematurely publish
        if (!bundlesState.isFinished) return
        if (resourcesByCid.any { (_, resource) ->
                !resource.isFinished
            }) return

        // wait for the issues before publishing
        if (!issuesResource.isFinished) return

        val actualCids: List<String> = cids

        val bundleListProdList = bundlesState ?: Resource.SuccessResource(emptyList(), false)
        val issueResponse = paymentOptions?.getIssueResponse

        // split IAP products with and without a product identifier
        val iapProductList = issueResponse
            ?.inAppDataList
            ?.filterTo(ArrayList()) { it.productIdentifier != null }
        val singleIssueProductList = issueResponse
            ?.inAppDataList
            ?.filterTo(ArrayList()) { it.productIdentifier == null }

        val dataOriginal = bundleListProdList.data ?: return
        // A bundle whose app product id matches an in-app product is kept and gets that product
        // attached. Otherwise, store-renewable bundles are dropped. With no cids, only priced
        // non-consolidated bundles remain. With cids, a bundle must be consolidated or priced and
        // pass containsCids. Example: cids ["x"] keeps a consolidated bundle priced 0 that
        // contains x.
        val bundles = dataOriginal.filterTo(ArrayList()) { bundle ->
            // check for bundled items
            iapProductList?.find { it.productIdentifier == bundle.appProductId }?.let {
                bundle.iapProduct = it
                return@filterTo true
            }
            // skip bundles within store
            if (bundle.isRenewableInAppStore) return@filterTo false
            if (actualCids.isEmpty()) (!bundle.isConsolidated && (bundle.priceParsed > 0)) else (bundle.isConsolidated || (bundle.priceParsed > 0)) && bundle.containsCids(*actualCids.toTypedArray())
        }

        val googleBillingSkUs = bundles
            .filter { it.appProductId != null }
            .map { it.appProductId ?: "" }

        // SKUs of single-issue products come first, then the bundles' app product ids.
        val skuList = (singleIssueProductList?.map { it.sku } ?: emptyList()) + googleBillingSkUs

        // With SKUs, publishing waits for the in-app service and ignores its result, using
        // postValue from the callback. With none, the value is set directly.
        if (skuList.isNotEmpty()) {
            disposables2.add(
                inAppService.getInAppData(skuList)
                    .subscribe({ _ ->
                        itemsLiveData.postValue(
                            bundleListProdList.withData(
                                getItems(bundles, singleIssueProductList, issueResponse)
                            )
                        )
                    }, { Timber.e(it) })
            )
        } else {
            itemsLiveData.value = bundleListProdList.withData(
                getItems(
                    bundles,
                    singleIssueProductList,
                    issueResponse
                )
            )
        }
    }

    /**
     * Sections follow a fixed order: issue-date bundles, then single-issue or in-app rows, then
     * per-cid latest-issue pairs, then grouped subscriptions, then two closing rows. Each section
     * removes the bundles it shows from bundleInfoList.
     */
    private fun getItems(
        bundleInfoItems: ArrayList<Bundle>,
        iapProductItems: ArrayList<IapProduct>?,
        issueResponse: GetIssuesResponse?
    ): ArrayList<BundleListItem> {

        val bundleInfoList = bundleInfoItems.toMutableList()
        val items = arrayListOf<BundleListItem>()
        val cids = cids
        val issueDate = issueDate

        // Non-consolidated bundles for the issue date that are valid on it, cheapest first; they
        // are shown with the catalog publications, with the requested cids moved to the front.
        val issueDateBundles = bundleInfoList
            .filter { !it.isConsolidated && it.isForIssueDate && it.isValidOn(this.issueDate) }
            .sortedBy { it.price }
        if (issueDateBundles.isNotEmpty()) {
            val issuePublications = (issuesResource.data ?: emptyList()).toHubItems(cids, issueDate)

            items += BundleListItem.BundleItem(issueDateBundles, issuePublications)

            bundleInfoList.removeAll(issueDateBundles)
        }

        // Skipped only when notAllowBuyingSingleIssue is true; a null paymentOptions still allows
        // single-issue rows.
        if (paymentOptions?.notAllowBuyingSingleIssue != true) {
            // In-app products take precedence over bundle-based single-issue rows, with one row
            // per product.
            if (!iapProductItems.isNullOrEmpty()) { // IAP products
                iapProductItems.forEach { iapProduct ->
                    items += BundleListItem.IapProductItem(iapProduct, issueResponse, paymentOptions?.showSingleIssueAsLatest ?: false)
                }
            } else {
                // single issue
                val cid = paymentOptions?.getIssueResponse?.cid
                if (cid != null) {
                    // use the requested issue date instead of the bundle's own
                    val requestedDate = issueDate
                    // Consolidated bundles sold as a prepaid issue-date list; each must hold an
                    // entry for this cid, since first() throws when none matches.
                    val cidBundles = bundleInfoList
                        .filter { it.isConsolidated && it.purchaseMode == Bundle.PurchaseMode.PrepaidIssueDateList }

                    for (bundle in cidBundles) {
                        val issue = bundle.bundleInfos.first { issue -> issue.newspaperCid == cid }

                        // When a date was requested and differs from the entry's start date, a
                        // copy of the entry gets the requested date; otherwise the entry is used
                        // as is.
                        val clonedIssue = if (issue.startDate != requestedDate && requestedDate != null) {
                            @Suppress("NAME_SHADOWING")
                            val issue = run {
                                issue.copy()
                            }

                            issue.startDate = requestedDate
                            issue
                        } else issue

                        items += BundleListItem.BundleInfoItem(clonedIssue, bundle, paymentOptions?.showSingleIssueAsLatest ?: false)

                        // The first bundle is always still in the list, so remove() returns true
                        // and only one row is added.
                        if (bundleInfoList.remove(bundle))
                            break
                    }
                }
            }
        }

        // Latest issue depended items
        cids.forEach { cid ->
            val issuePublications = resourcesByCid[cid]?.data

            // Only cids whose latest-issues resource has data get a section.
            if (!issuePublications.isNullOrEmpty()) {
                // Eligible bundles are valid on the issue date. They are either consolidated but
                // not a prepaid issue-date list, or non-consolidated with one info id. They must
                // also have an entry for this cid or "all", and either that entry or the bundle
                // must have a price.
                val cidBundles = bundleInfoList
                    .filter { it.isValidOn(this.issueDate) && ((it.isConsolidated && it.purchaseMode != Bundle.PurchaseMode.PrepaidIssueDateList) || (!it.isConsolidated && it.getInfoIds().size == 1)) }
                    .filter { bundle -> bundle.bundleInfos.any { it.newspaperCid == cid || it.newspaperCid == "all" } }
                    // remove bundle if price is 0
                    .filter { bundle ->
                        with(bundle.bundleInfos.find { it.newspaperCid == cid || it.newspaperCid == "all" }) {
                            (this?.price ?: 0f) > 0 || bundle.priceParsed > 0
                        }
                    }
                    .mapNotNull { bundle ->
                        val issue = bundle.bundleInfos.find { it.newspaperCid == cid || it.newspaperCid == "all" }
                        // A non-consolidated bundle whose entry has no price gets the bundle's
                        // parsed price written into the entry, which the sort below then uses.
                        // Example: entry price 0 and priceParsed 4.99 give an entry price of 4.99.
                        if ((issue?.price ?: 0f) <= 0 && !bundle.isConsolidated && issue != null)  {
                            issue.price = bundle.priceParsed
                        }
                        bundleInfoList.remove(bundle)
                        issue?.let { bundle to it }
                    }


                // Pairs are ordered by entry price; publications keep their original order because
                // no cids are passed.
                cidBundles.sortedBy { it.second.price }
                    .takeIf { it.isNotEmpty() }
                    ?.let { bundles ->
                        items += BundleListItem.PairItem(bundles, issuePublications.toHubItems(null, null))
                    }
            }
        }

        // Get Subscription items
        val cid2 = cids
        val issueDate2 = issueDate

        val bundleInfoList2 = arrayListOf<BundleListItem.NewspaperItem>()
        // Remaining non-consolidated bundles valid on the issue date, grouped by sorted info ids
        // so bundles covering the same set share a row. Example: ids [b, a] and [a, b] form one
        // group.
        val subscriptionItems = bundleInfoList.filter { !it.isConsolidated && it.isValidOn(this.issueDate) }
            .groupBy { it.getInfoIds().sorted() }

        subscriptionItems.forEach { (_, bundleList) ->
            val sortedBundles = bundleList
                .sortedBy { it.price }

            // The row's publications come from the group's first bundle, with the requested cids
            // moved first.
            val hubItems = bundleList.first().newspapers.toHubItems(cid2, issueDate2)
            bundleInfoList2 += BundleListItem.NewspaperItem(sortedBundles, hubItems)

            bundleInfoList.removeAll(bundleList)
        }

        // Groups are ordered by their cheapest bundle, which is first after the per-group sort.
        if (bundleInfoList2.size > 1) {
            bundleInfoList2.sortWith(compareBy { it.bundles.first().price })
        }

        bundleInfoList2.forEach {
            items += it
        }

        // Closing rows are added only when at least one item exists, so an empty result stays
        // empty.
        if (items.isNotEmpty()) {
            items.add(BundleListItem.FooterItem(
                type = 6,
                customLabel = "RestorePurchasesItemView"
            ))
            items.add(BundleListItem.HeaderItem(
                type = 5,
                customLabel = "FooterItemView"
            ))
        }

        return items
    }

    /**
     * Disposes the subscriptions held in disposables2 and empties both issue caches.
     */
    override fun onCleared() {
        super.onCleared()

        disposables2.clear()

        issuesLoader.clearCache()
        issuesCache.clear()
    }

    companion object {
        /**
         * Wraps each publication as a hub item. Those whose cid is in cids move to the front in
         * their original order, and get issueDate on a clone when their date differs. Example: [A,
         * X, B] with cids [X] gives [X, A, B].
         */
        private fun List<Newspaper>.toHubItems(cids: List<String>?, issueDate: Date?): ArrayList<HubItem.Newspaper> {
            return ArrayList<HubItem.Newspaper>().apply {
                // latest issues are placed first, in their original order
                var latestIndex = 0
                this@toHubItems.forEach { publication ->
                    var item = publication

                    // replace date for latest issues
                    if (cids?.contains(item.cid) == true) {
                        if (issueDate != null && item.issueDate != issueDate) {
                            item = item.clone() as Newspaper
                            item.issueDate = issueDate
                        }

                        this.add(latestIndex, HubItem.Newspaper(item))
                        latestIndex++
                    } else this.add(HubItem.Newspaper(item))
                }
            }
        }
    }

    val titleLiveData = MutableLiveData<String>()

    init {
        // The service's thumbnail server is looked up off the main thread; the bundles and issues
        // are asked for again once it is known (a catalog still syncing left the first ask unanswered).
        disposables2.add(
            Completable.fromAction(SelectedServiceRunnable(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DeferredRunnable(this), { Timber.e(it) })
        )
    }
}
