/*
 * Builds a UserBundleProduct from each user-bundle element's attributes and appends it to the
 * result list. It also makes the new bundle the current one so that item listeners attach to it.
 * The boolean flags are true only when the attribute is exactly "1". The issue limit count uses
 * parseIntOrDefault with 1 as the default.
 */
package app.catalog3

import android.sax.StartElementListener
import bundles.UserBundleProduct
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import org.xml.sax.Attributes
import app.bundles.SubscriptionStatus
import timber.log.Timber
import app.events.DateFormats
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Loads active user bundles and their contents.
 *
 * @param result list of products
 * @param current reference to bundle to store items associated with it
 */
class UserProductListener(
  private val result: MutableList<UserBundleProduct>,
  private val current: Ref.ObjectRef<UserBundleProduct?>
) : StartElementListener {

  override fun start(attributes: Attributes) {
    // toInt throws on a missing or non-numeric id. Unlike BundleListener, this listener catches
    // nothing here, so the exception leaves start.
    val id = attributes.getValue("user-product-id").toInt()
    val productId = attributes.getValue("product-id").toInt()
    val title = attributes.getValue("product-name")
    val isSubscription = "1" == attributes.getValue("is-subscription")
    val isConsumable = "1" == attributes.getValue("is-consumable")
    val isAutoRenewable = "1" == attributes.getValue("is-auto-renewable")
    val price = attributes.getValue("formatted-bundle-price")
    val issueLimit = BundleProduct.IssueLimit(
      DateFormats.parseIntOrDefault(
        10,
        1,
        attributes.getValue("issue-date-to")
      ), attributes.getValue("issue-date-to-type")
    )
    val product = BundleProduct(
      productId,
      title,
      isSubscription,
      isConsumable,
      isAutoRenewable,
      price,
      issueLimit
    )
    // valueOf throws unless status-name exactly matches a SubscriptionStatus constant.
    val status = SubscriptionStatus.valueOf(attributes.getValue("status-name"))
    val newBundle = UserBundleProduct(id, product, status)

    // getIndex returns -1 when the attribute is absent, which leaves renewDate unset. A value that
    // is not in yyyy-MM-dd form is logged and also leaves renewDate unset.
    if (attributes.getIndex("renew-date") >= 0) {
      try {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        newBundle.renewDate = sdf.parse(attributes.getValue("renew-date"))
      } catch (e: ParseException) {
        Timber.d(e)
      }

    }

    // Each parsed bundle is added whatever its status, and it then becomes the target for the
    // bundle-items that follow.
    result.add(newBundle)
    current.element = newBundle
  }

}
