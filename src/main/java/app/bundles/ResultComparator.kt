package app.bundles

import app.account.Resource
import app.common.compareResults

/**
 * Delegates to compareResults so it can be passed as a plain two-argument function.
 */
object ResultComparator : (Resource<*>, Resource<*>) -> Resource<*> by ::compareResults
