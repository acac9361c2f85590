/*
 * Adapts a stored object to RxJava callbacks, and apply chooses its behaviour by kind. Kinds 1 and
 * 2 forward to a stored Kotlin function, and kind 1 also casts the result to a nullable list. Any
 * other kind treats the stored object as a product id and tests a SubscriptionState against it,
 * and accept always forwards to the stored function.
 */
package app.purchase

import app.bundles.BundleStatus as ProductBundleSubscription
import kotlin.Function1
import java.util.Date
import kotlin.jvm.internal.Lambda
import app.account.SubscriptionState
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class ProductBundleFilter private constructor(val kind: Int, val obj: Any?) : Consumer<Any?>,
    Function<Any?, Any?> {
    /**
     * The no-argument form stores kind 3 with no object.
     */
    constructor() : this(3, null)
    constructor(lambda: Lambda<*>, kind: Int) : this(kind, lambda)

    override fun accept(p0: Any?) {
        (this.obj as Function1<Any?, Any?>).invoke(p0)
    }

    override fun apply(p0: Any?): Any? {
        when(kind) {
            2 -> return (this.obj as Function1<Any?, Any?>).invoke(p0)
            // A result that is not a list fails here with ClassCastException.
            1 -> return (this.obj as Function1<Any?, Any?>).invoke(p0) as List<*>?
            else -> {
                // True when an unexpired subscription lists the product's bundle among its superior bundles
                val subscriptionState = p0 as SubscriptionState
                val productId = this.obj as String
                @Suppress("UNCHECKED_CAST")
                val entitlements = subscriptionState.entitlements as List<ProductBundleSubscription>
                // Only the first entitlement with a matching product id supplies the bundle id; if
                // none matches, the result is false.
                val productBundleToSubscription =
                    entitlements.firstOrNull { subscription -> subscription.productId == productId }

                var contains = false
                if (productBundleToSubscription != null) {
                    val bundleId = productBundleToSubscription.bundleId
                    val time = Date().time
                    val activeSubscriptions = ArrayList<ProductBundleSubscription>()
                    for (subscription in entitlements) {
                        // Expiry is compared in milliseconds against the current time, so an
                        // entitlement that expires exactly now counts as expired.
                        if (subscription.expiresAt > time) {
                            activeSubscriptions.add(subscription)
                        }
                    }
                    val _ArrayList = ArrayList<Any?>()
                    for (subscription in activeSubscriptions) {
                        _ArrayList.addAll(subscription.superiorBundles as Iterable<Any?>)
                    }
                    // Example: if bundle B appears in an active entitlement's superior bundles [A,
                    // B], the result is true.
                    contains = _ArrayList.contains(bundleId)
                }
                return contains
            }
        }

    }
}
