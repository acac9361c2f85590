/*
 * Turns each bundle element's attributes into a Bundle during SAX parsing. Attributes that are
 * malformed or missing fall back to Undefined, 0 or the current time, so the parse continues. The
 * shared order counter numbers bundles in document order across one parse. Every bundle becomes
 * the current bundle, so later child listeners can write to it. Only bundles with status 1 are
 * added to the shared list.
 */
package app.catalog3

import android.sax.StartElementListener
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import org.xml.sax.Attributes
import timber.log.Timber
import app.events.DateFormats
import java.text.ParseException
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * Parses bundle elements into [Bundle] items and collects the active ones.
 */
class BundleListener(
  val currentBundle: Ref.ObjectRef<Bundle?>,
  val service: Service,
  val order: Ref.LongRef,
  val bundles: MutableList<Bundle>
) : StartElementListener {

  override fun start(attributes: Attributes?) {
    // Null attributes leave the list, the counter and the current bundle unchanged.
    attributes ?: return
    val currentServiceId = service.id
    val tempBundle = Bundle().apply {
      serviceId = currentServiceId
      productId = attributes.getValue("product-id")
      appProductId = attributes.getValue("app-product-id")
      title = attributes.getValue("product-name")
    }

    tempBundle.purchaseMode = try {
      // valueOf needs the exact enum constant name, so a missing or mismatched product-type ends
      // up as Undefined.
      Bundle.PurchaseMode.valueOf(attributes.getValue("product-type"))
    } catch (e: Exception) {
      Timber.d(e)
      Bundle.PurchaseMode.Undefined
    }

    tempBundle.bundleType = try {
      // The first call throws when no BundleType value matches the number. That case, like a
      // non-numeric value, falls back to Undefined.
      val contentType = attributes.getValue("content-type").toInt()
      Bundle.BundleType.values().first { it.value == contentType }
    } catch (e: Exception) {
      Bundle.BundleType.Undefined
    }

    tempBundle.let {
      // The value and its type are joined with no separator, so for example "3" and "M" give "3M".
      // The count and type are also stored separately below.
      it.issueDateFrom = attributes.getValue("issue-date-from") + attributes.getValue("issue-date-from-type")
      it.issueDateTo = attributes.getValue("issue-date-to") + attributes.getValue("issue-date-to-type")
      // A missing or non-numeric value becomes 0.
      it.issueDateToCount = try {
        attributes.getValue("issue-date-to").toInt()
      } catch (e: Exception) {
        0
      }
      it.issueDateToType = attributes.getValue("issue-date-to-type")
      it.isFlexible = DateFormats.parseFlag(attributes.getValue("is-flexible"))
      it.isRenewable = DateFormats.parseFlag(attributes.getValue("is-renewable"))
      it.isRenewableInAppStore = DateFormats.parseFlag(attributes.getValue("is-renewable-in-appstore"))
      it.isSubscription = DateFormats.parseFlag(attributes.getValue("is-subscription"))

      // Only a ParseException falls back to the current time; any other exception from parse is
      // not caught here.
      it.startDate = try {
        DateFormats.dateFormat.parse(attributes.getValue("bundle-start-date"))
      } catch (e: ParseException) {
        Date()
      }

      it.issuesLimit = DateFormats.parseIntOrDefault(10, 0, attributes.getValue("issues-limit"))
      it.prepaidIssuesExpiredAfter = attributes.getValue("prepaid-issues-expired-after")
      it.itunesProductId = attributes.getValue("itunes-product-id")
      it.currency = attributes.getValue("currency")
      it.priceString = attributes.getValue("bundle-price")
      it.status = DateFormats.parseIntOrDefault(10, 0, attributes.getValue("status"))
      it.isUnlimited = DateFormats.parseFlag(attributes.getValue("is-unlimited"))
      // The post-increment stores the current value and then advances it, so the first bundle gets
      // 0 and the next gets 1.
      it.order = order.element++
    }

    // only active bundles are collected
    if (tempBundle.status == 1) {
      bundles.add(tempBundle)
    }

    // This runs even for bundles that were not collected, so their child elements still write to
    // this bundle rather than to the previous one.
    currentBundle.element = tempBundle
  }
}
