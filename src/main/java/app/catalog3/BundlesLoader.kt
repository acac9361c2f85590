/*
 * Runs a get-bundles request, then marks each collected bundle as standalone unless its product id
 * is among the cids gathered from bundle groups. BundleListener fills the list and the current
 * bundle, and CidItemListener reads that current bundle for cid items. BundleGroupListener
 * collects the scheduled cids.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

class BundlesLoader(val service: Service) : Callable<List<Bundle>> {

  override fun call(): List<Bundle> {
    val currentBundle = Ref.ObjectRef<Bundle?>()
    val order = Ref.LongRef()
    val bundles = mutableListOf<Bundle>()
    val scheduledBundlesCids = mutableListOf<String>()

    ApiRequest("get-bundles", false)
      .apply {
        val bundlesElem = root.getChild("bundles").getChild("bundle")
        val bundleGroupsElem = root.getChild("bundle-groups").getChild("bundle-group")

        bundlesElem.setStartElementListener(BundleListener(currentBundle, service, order, bundles))
        bundlesElem.getChild("cids")?.getChild("item")
          ?.setStartElementListener(CidItemListener(currentBundle))
        bundleGroupsElem.setStartElementListener(BundleGroupListener(scheduledBundlesCids))
      }
      .execute(service, null)

    // This runs after execute returns, so every group cid is collected, whether bundle-groups come
    // before or after bundles in the response.
    bundles.forEach { bundle -> bundle.isStandalone = bundle.productId !in scheduledBundlesCids  }

    return bundles
  }

}
