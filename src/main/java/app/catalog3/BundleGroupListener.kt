package app.catalog3

import android.sax.StartElementListener
import org.xml.sax.Attributes

/**
 * Parses bundle-group elements: the product id of each bundle that belongs to a group is
 * collected, so that bundles outside every group count as standalone.
 */
class BundleGroupListener(val scheduledBundlesCids: MutableList<String>) : StartElementListener {

  override fun start(attributes: Attributes?) {
    val productId = attributes?.getValue("product-id") ?: return
    scheduledBundlesCids.add(productId)
  }
}
