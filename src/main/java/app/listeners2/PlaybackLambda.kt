/*
 * Kind 0 takes a numeric position, stores it on a PlayerController and reloads the current item if
 * there is one. Other kinds return whether the pair's second Selection has a parent other than
 * target.
 */
package app.listeners2

import app.selection.Selection

class PlaybackLambda(val kind: Int, val target: Any?) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val longValue = (input as Number).toLong()
                val controller = this.target as PlayerController
                controller.currentPosition = longValue
                val item = controller.currentItem
                if (item != null) {
                    controller.load(item)
                }
                return Unit
            }
            else -> {
                return ((input as kotlin.Pair<*, *>).second as Selection).getParent() != this.target as Selection
            }
        }
    }
}
