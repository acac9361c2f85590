package app.bundles

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import app.ui2.toConnectionError
import app.account.Resource

internal class BundleLoadErrorHandler(private val catalog: BundleCatalog, private val resource: Resource<List<Bundle>>?) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // Reports only while bundlesState.value still equals the snapshot this handler was built
        // with; a null e throws.
        if (resource == catalog.bundlesState.value) {
            catalog.bundlesState.onNext(e!!.toConnectionError<List<Bundle>>(catalog.context))
        }
    }
}
