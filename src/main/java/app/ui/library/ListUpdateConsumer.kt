/*
 * Consumes stream values three ways by kind: forwarding to a function, replacing a collection
 * dialog's list, or storing the value in a holder.
 */
package app.ui.library

import app.translation.CollectionDialog
import events.Holder
import kotlin.Function1
import io.reactivex.functions.Consumer

// kind picks which of the merged handlers receives the value.
class ListUpdateConsumer(@JvmField val kind: Int, @JvmField val target: Any) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> (target as Function1<Any?, Any?>).invoke(value)
            1 -> {
                val items = value as List<*>
                val dialog = target as CollectionDialog
                val adapter = dialog.adapter
                adapter.setItems(items)
                // Every row is redrawn, because no per-item change set is computed.
                adapter.notifyDataSetChanged()
                dialog.refreshState()
            }
            else -> {
                (target as Holder).value = value
            }
        }
    }
}
