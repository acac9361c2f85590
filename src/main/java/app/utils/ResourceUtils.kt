package app.utils

import app.account.Resource

/**
 * The Empty state for a resource, keeping whether more data can be loaded when it already was
 * Empty.
 */
fun <T> toEmpty(resource: Resource<T>?): Resource<T> =
    Resource.Empty((resource as? Resource.Empty)?.hasMore ?: false)
