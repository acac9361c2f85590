/*
 * Combines the bundles resource and the user-items resource into one resource of user item and
 * bundle pairs. States are checked in a fixed order: Empty on either side gives Empty, then
 * Loading on either side gives Loading, then Error on either side gives an Error built from both.
 * Only two successes produce pairs.
 */
package app.bundles

import app.account.Resource
import app.account.errorMessage
import app.account.isRetryable
import bundles.UserBundleProduct
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

object ResourceMerger : (Resource<*>, Resource<*>) -> Resource<Any?> {
    override fun invoke(bundles: Resource<*>, items: Resource<*>): Resource<Any?> {
        if (bundles is Resource.Empty<*>) return Resource.Empty(false);
        if (items is Resource.Empty<*>) return Resource.Empty(false);

        if (bundles is Resource.LoadingResource<*> ||
            items is Resource.LoadingResource<*>) {
            return Resource.LoadingResource()
        }

        if (bundles is Resource.ErrorResource<*> ||
            items is Resource.ErrorResource<*>) {
            // Both resources go to errorMessage and isRetryable, since either side may be the one
            // that failed.
            return Resource.ErrorResource(bundles.errorMessage(items), bundles.isRetryable(items))
        }

        var pairs: MutableList<Pair<UserBundleProduct, Bundle>>? = null

        // pair every user bundle with the catalog bundle of the same id
        if (bundles is Resource.SuccessResource<*> &&
            items is Resource.SuccessResource<*>) {

            // A null items list leaves pairs null, which gives Empty rather than an empty success.
            @Suppress("UNCHECKED_CAST")
            val itemsList = items.data as List<UserBundleProduct>?

            itemsList?.let { userBundles ->
                pairs = ArrayList<Pair<UserBundleProduct, Bundle>>()

                for (item in userBundles) {
                    @Suppress("UNCHECKED_CAST")
                    val bundlesList = bundles.data as List<Bundle>?

                    val matchingBundle = bundlesList?.find { bundle ->
                        bundle.catalogId.toInt() == item.bundleProduct.id
                    }

                    matchingBundle?.let {
                        pairs!!.add(Pair<UserBundleProduct, Bundle>(item, it))
                    }
                }
            }

            val v = pairs
            return if (v == null) Resource.Empty(false) else Resource.SuccessResource(v, false)
        }

        // Any other combination of resource types also gives Empty.
        return Resource.Empty(false)
    }
}
