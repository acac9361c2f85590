package app.catalog3

import android.sax.StartElementListener
import bundles.UserBundleProduct
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2
import kotlin.jvm.internal.Ref
import org.xml.sax.Attributes

/**
 * Loads user bundle content.
 *
 * @param current reference to user bundle
 * @param service service the bundle items belong to
 */
class NewspaperListener(
  private val current: Ref.ObjectRef<UserBundleProduct?>,
  private val service: Service
) : StartElementListener {

  override fun start(attributes: Attributes) {
    // Items before any user-bundle, or with null bundleItems, are dropped silently.
    current.element?.bundleItems?.let {
      val item = Publication2().apply {
        // Every item is tagged with the loader's service.
        serviceId = service.id
        title = attributes.getValue("publication-name")
        cid = attributes.getValue("publication-cid")
      }

      it.add(item)
    }
  }

}
