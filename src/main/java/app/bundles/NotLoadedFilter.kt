/*
 * A predicate that passes every resource except one that is still loading.
 */
package app.bundles

import app.account.Resource

object NotLoadedFilter : (Resource<*>) -> Boolean {
    override fun invoke(result: Resource<*>): Boolean =
        result !is Resource.LoadingResource
}
