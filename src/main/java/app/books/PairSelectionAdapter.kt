/*
 * apply forwards its four arguments to target as a four-argument function. accept treats target as
 * a DefaultFeaturedContentRepository and updates its account from a selected (account, string)
 * pair.
 */
package app.books

import android.util.Pair
import hotspot.Account
import bus.EventBus
import app.events2.AccountChangedEvent
import featured.DefaultFeaturedContentRepository
import app.settings.dialogs.MirovikController

class PairSelectionAdapter(@JvmField val target: Any) : io.reactivex.functions.Function4<Any, Any, Any, Any, Any?>, MirovikController.Callback2 {
    override fun apply(t1: Any, t2: Any, t3: Any, t4: Any): Any? {
        return (target as Function4<Any, Any, Any, Any, Any?>).invoke(t1, t2, t3, t4)
    }

    override fun accept(accountPair: Any?) {
        val p0Typed = accountPair as Pair<Account, String?>?
        val selfTyped = target as DefaultFeaturedContentRepository
        // Only a changed selection refreshes the featured content and announces the new account.
        if (p0Typed?.first != selfTyped.account) {
            // Only the pair's first element is used, and the string is ignored.
            selfTyped.account = p0Typed!!.first
            selfTyped.updateFeatured()
            // The event is posted after updateFeatured returns, so listeners find the new account
            // already stored.
            EventBus.instance.post(AccountChangedEvent())
        }
    }
}
