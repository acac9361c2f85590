/*
 * Dispatches an incoming value by kind. Kinds 0 and 1 pass it to a function target. Any other kind
 * treats the target as a ModeController and switches it to match its mode's current state.
 */
package publications.hub

import android.util.Pair
import bus.EventBus
import controllers.ModeController
import io.reactivex.functions.Consumer

class SwitchConsumer(private val kind: Int, private val target: Any) : Consumer<Any?>, EventBus.Subscriber<Any?> {

    override fun accept(it: Any?) {
        when (kind) {
            0 -> (target as (Any?) -> Any?)(it)
            1 -> (target as (Any?) -> Any?)(it)
            else -> {
                // Any other kind requires a Pair value, although the pair's contents are not used.
                it as Pair<*, *>
                val controller = target as ModeController
                if (controller.state.mode.isActive()) {
                    controller.activate()
                } else {
                    controller.deactivate()
                }
            }
        }
    }
}
