/*
 * Adapts a single untyped target to three callback shapes, casting it as each method needs:
 * billing results refresh an AccountRepository, BiConsumer calls a two-argument function, and
 * window insets pad a View. Each method casts target on its own, so calling one that doesn't match
 * target's type throws ClassCastException.
 */
package app.account

import android.os.Build
import android.view.View
import android.view.WindowInsets
import app.billing2.BillingProductSource
import app.billing.AccountRepository
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.operators.observable.ObservableCreate

class ListenerAdapter(val target: Any) : BiConsumer<Any?, Any?>,
        OnApplyWindowInsetsListener {

    /**
     * Only OK and ITEM_ALREADY_OWNED start a refresh, with products from BillingProductSource
     * produced on the computation scheduler and passed to a Refresher; other codes do nothing.
     */
    fun onBillingResult(result: BillingResult) {
        val repository = target as AccountRepository
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK, BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                val products = ObservableCreate(
                        BillingProductSource(repository)
                )
                products.subscribeOn(Schedulers.computation())
                        .subscribe(AccountRepository.Refresher(repository))
            }
        }

    }

    override fun accept(t: Any?, u: Any?) {
        (target as Function2<Any?, Any?, *>)(t, u)
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val content = target as View
        insets.toWindowInsets()?.let {
            // From API 30 the system-bar insets come from WindowInsets.Type, older versions read
            // system-window insets. Only top and bottom are padded, left and right become 0, and
            // the insets are returned unconsumed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                content.setPadding(0,
                    it.getInsets(WindowInsets.Type.systemBars()).top,
                    0,
                    it.getInsets(WindowInsets.Type.systemBars()).bottom
                )
            } else {
                content.setPadding(0,
                    it.systemWindowInsetTop,
                    0,
                    it.systemWindowInsetBottom
                )
            }
        }
        return insets
    }
}
