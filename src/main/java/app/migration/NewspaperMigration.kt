/*
 * Builds a Completable that copies a source account's newspaper subscriptions into a target
 * service according to a MergeMode. Both accounts' lists are fetched as CID lists and zipped
 * together. The zip function sends side-effect requests to the target and returns the CIDs to
 * subscribe. Each returned CID is then looked up with CatalogFetchTask and handed to
 * NewspaperSubscriber, and elements are ignored, so the result only signals completion or an
 * error.
 */
package app.migration

import app.catalog3.CatalogFetchTask
import app.catalog3.CidListParser
import app.catalog3.MyNewspapersRepository
import app.catalog3.NewspaperSubscriber
import app.di3.AppContext
import app.gallery.ServiceProvider
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import rx.extensions.subscribeMaybe

class NewspaperMigration(val strategy: MergeMode) : SessionTaskFactory {

    override fun createSession(to: Service, from: String): io.reactivex.Completable {

        AppContext.getInstance().ensureInitialized()
        val fromApiRequest = ApiRequest(ServiceProvider.getService(), "mynewspapers/GetMyNewspapers")
        // The from argument is sent as the access token of the source request.
        fromApiRequest.accessToken = from

        val fromSubscriptions = io.reactivex.internal.operators.single.SingleMap(fromApiRequest.get(), CidListParser)

        AppContext.getInstance().ensureInitialized()
        val toApiRequest = ApiRequest(to, "mynewspapers/GetMyNewspapers")
        // The target list is fetched with the target service's own token, unlike the source request above.
        toApiRequest.accessToken = null

        val toSubscriptions = io.reactivex.internal.operators.single.SingleMap(toApiRequest.get(), CidListParser)

        // Both fetches must succeed before this function runs, and if either fails, the returned
        // Completable errors.
        val pendingSubscriptions = io.reactivex.Single.zip(fromSubscriptions, toSubscriptions) { fromPublications: List<String>, toPublications: List<String> ->
            when (strategy) {
                MergeMode.Overwrite -> {
                    // These removals are subscribed separately and are not chained into the
                    // result, so completion does not wait for them.
                    toPublications.forEach {
                        MyNewspapersRepository().setMyNewspaperByCid(to, it, false).subscribeMaybe()
                    }
                    fromPublications
                }
                MergeMode.Merge -> {
                    // Example: from [a, b] and to [b, c] sends AddByCid for a and c, and a and b
                    // are still returned for the subscribe stage.
                    val fromSet = fromPublications.toSet()
                    val toSet = toPublications.toSet()

                    // publications present in only one of the two accounts
                    (fromSet - toSet)
                        .union(toSet - fromSet)
                        .forEach { cid ->
                            AppContext.getInstance().ensureInitialized()
                            val addRequest = ApiRequest(to, "mynewspapers/AddByCid")
                            addRequest.addQueryParameter("cid", cid)
                            io.reactivex.internal.operators.completable.CompletableFromSingle(addRequest.get()).subscribeMaybe()
                        }
                    fromPublications
                }
                else -> {
                    // Any other mode subscribes nothing, so the Completable finishes right after
                    // both fetches.
                    emptyList<String>()
                }
            }
        }

        return io.reactivex.internal.operators.single.SingleFlatMapCompletable(pendingSubscriptions) { publications: List<String> ->
            io.reactivex.internal.operators.observable.ObservableIgnoreElementsCompletable(
                io.reactivex.Observable.fromIterable(publications)
                    .flatMap { cid: String ->
                        val repository = MyNewspapersRepository()
                        // The callable runs when subscribed, and its result is moved onto the
                        // computation scheduler before NewspaperSubscriber receives it.
                        val lookup = io.reactivex.internal.operators.single.SingleFromCallable(CatalogFetchTask(repository, cid)).observeOn(io.reactivex.schedulers.Schedulers.computation())
                        val completable = io.reactivex.internal.operators.completable.CompletableFromSingle(io.reactivex.internal.operators.single.SingleDoOnSuccess(lookup, NewspaperSubscriber(repository, to)))
                        val source: Any = completable
                        // The Completable is turned into an Observable for flatMap, through the
                        // fused path when the operator offers one. Inner sources run concurrently,
                        // and all of them must complete.
                        if (source is io.reactivex.internal.fuseable.FuseToObservable<*>) source.fuseToObservable() else io.reactivex.internal.operators.completable.CompletableToObservable<Any>(completable)
                    }
            )
        }.subscribeOn(io.reactivex.schedulers.Schedulers.computation())
    }

}
