package analytics2

import android.util.Pair
import hotspot.Account
import io.reactivex.functions.Consumer

/**
 * Hands the hotspot updates of the mirovik controller (the account, and whether it changed) to
 * [target], a [BrazeAnalytics]: kind 3 keeps the Braze user's hotspot attribute up to date.
 */
class ConsumerAdapter(private val kind: Int, private val target: Any) : Consumer<Pair<Account, Boolean>> {

    override fun accept(update: Pair<Account, Boolean>) {
        when (kind) {
            3 -> (target as BrazeAnalytics).updateHotspot(update.first)
            else -> throw IllegalStateException("No hotspot handler of kind $kind")
        }
    }
}
