/*
 * When the catalog's bundle state still equals the result captured at creation, it republishes the
 * new list as loading and fetches bundles for it.
 */
package app.bundles

import app.account.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

class BundleListUpdateAction(
    private val result: Resource<List<Bundle>>,
    private val owner: BundleCatalog,
    private val service: Service,
) : (Any?) -> Unit {
    override fun invoke(listAny: Any?) {
        val list = listAny as List<Bundle>?
        val last = owner.bundlesState.value
        if (result == last) {
            result.apply { Resource.LoadingResource(list).also(owner.bundlesState::onNext) }
            // Throws if the list is null.
            owner.fetchBundles(service, list!!)
        }
    }
}
