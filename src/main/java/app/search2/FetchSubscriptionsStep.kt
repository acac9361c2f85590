/*
 * Second step of SubscriptionLoader.load. Given the Boolean from the first step, it either yields
 * the loader's own list untouched or runs a fresh catalog fetch.
 */
package app.search2

import app.articles2.Category
import app.di3.AppContext
import app.catalog3.ImageUrlProvider
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class FetchSubscriptionsStep(
    val loadedCategories: ArrayList<Category>,
    val loader: SubscriptionLoader
) : (Boolean) -> Single<Pair<List<Category>, String>>,
    io.reactivex.functions.Function<Boolean, Single<Pair<List<Category>, String>>> {
    /** The same step, as the Rx flatMap takes it. */
    override fun apply(t: Boolean): Single<Pair<List<Category>, String>> = invoke(t)

    override operator fun invoke(it: Boolean): Single<Pair<List<Category>, String>> {
        // On true nothing is fetched, and ApplyLoadedStep detects this case by list identity.
        if (it) return Single.just<Pair<List<Category>, String>>(
            Pair(loadedCategories, "")
        )

        // Runs the catalog load and the page-image request on the io scheduler and pairs their
        // results. If either one fails, the zipped Single fails and ApplyFetchError runs.
        return Single.zip<List<Category>, String, Pair<List<Category>, String>>(
            Single.fromCallable<List<Category>>(CatalogLoaderStub()),
            ImageUrlProvider.getPageImages(
                AppContext.instance().serviceManager().currentService()
            ), PairCombiner
        ).subscribeOn(Schedulers.io())
    }
}
