package app.bundles

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

/** Kind 0: a failed bundle list request counts as a service with no bundles. */
class ErrorReturnFunction(
    private val kind: Int
) : io.reactivex.functions.Function<Throwable, List<Bundle>> {
    override fun apply(error: Throwable): List<Bundle> = emptyList()
}
