package app.bundles

import app.account.Resource
import app.account.zip

/**
 * Zips the two results, so it can be passed as a plain two-argument function.
 */
object ResultComparator : (Resource<*>, Resource<*>) -> Resource<*> by { first, second -> first.zip(second) }
