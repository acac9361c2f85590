package app.catalog3

import android.sax.StartElementListener
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import org.xml.sax.Attributes
import kotlin.jvm.internal.Ref

/**
 * Parses a bundle's cids/item elements: each item's cid becomes one of the titles of the bundle
 * the shared reference holds (the one BundleListener parsed last).
 */
class CidItemListener(val currentBundle: Ref.ObjectRef<Bundle?>) : StartElementListener {

  override fun start(attributes: Attributes?) {
    val bundle = currentBundle.element ?: return
    val cid = attributes?.getValue("cid") ?: return
    bundle.bundleInfos.add(NewspaperBundleInfo(newspaperCid = cid))
  }
}
