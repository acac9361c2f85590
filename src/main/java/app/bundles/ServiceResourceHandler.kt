/*
 * Publishes a merged resource to the parent's pairsState only while the parent is still bound to
 * the service this handler was made for, so results for a replaced service are dropped.
 */
package app.bundles

import app.account.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import bundles.UserBundleProduct

class ServiceResourceHandler(
    private val parent: BundleCatalog,
    private val service: Service
) : (Resource<*>) -> Unit {
    override fun invoke(sp: Resource<*>) {
        if (parent.service == service) {
            parent.pairsState.onNext(sp as Resource<List<Pair<UserBundleProduct, Bundle>>>)
        }
    }
}
