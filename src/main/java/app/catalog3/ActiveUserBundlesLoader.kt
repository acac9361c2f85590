/*
 * Runs a get-active-user-bundles request and returns the active user bundles it parsed.
 * UserProductListener appends each user-bundle to the list and stores it in a shared reference.
 * NewspaperListener reads that reference to attach the bundle items that follow.
 */
package app.catalog3

import bundles.UserBundleProduct
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

class ActiveUserBundlesLoader(private val service: Service) : Callable<List<UserBundleProduct>> {

  override fun call(): List<UserBundleProduct> {
    val bundles = ArrayList<UserBundleProduct>()
    ApiRequest("get-active-user-bundles", false)
      .apply {
        // This reference is shared by both listeners. It holds the most recently started
        // user-bundle, so each item attaches to the bundle that encloses it.
        val activeBundle = Ref.ObjectRef<UserBundleProduct?>()
        root.getChild("user-bundles").getChild("user-bundle").let { userBundle ->
          userBundle.setStartElementListener(
            UserProductListener(
              bundles,
              activeBundle
            )
          )
          userBundle.getChild("bundle-items").getChild("item").setStartElementListener(
            NewspaperListener(
              activeBundle,
              service
            )
          )
        }
      }
      .execute(service, null)
    return bundles
  }

}
