/*
 * Turns a resource into a Single. A success gives its data at once, and any other state loads the
 * service's bundles through BundlesLoader on the io scheduler.
 */
package app.bundles

import app.account.Resource
import app.catalog3.BundlesLoader
import com.evsanor.pressreader.android.core.Service

internal class ServiceLoadAction(private val owner: BundleCatalog, private val service: Service) :
    (Resource<*>) -> io.reactivex.Single<*> {
    override fun invoke(value: Resource<*>): io.reactivex.Single<*> =
        if (value is Resource.SuccessResource) io.reactivex.Single.just(value.data)
        else io.reactivex.internal.operators.single.SingleFromCallable(BundlesLoader(service))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
}
