package app.ui.library

import app.translation.CollectionDialog
import events.Holder
import hw.l_2
import xu.e_2

// kind picks which of the merged handlers receives the value.
class ListUpdateConsumer(@JvmField val kind: Int, @JvmField val target: Any) : e_2 {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> (target as l_2).invoke(value)
            1 -> {
                val items = value as List<*>
                val dialog = target as CollectionDialog
                val adapter = dialog.adapter
                // Items are replaced in the dialog's existing adapter, then the whole list is
                // redrawn and the state refreshed.
                adapter.setItems(items)
                adapter.notifyDataSetChanged()
                dialog.refreshState()
            }
            else -> {
                (target as Holder).value = value
            }
        }
    }
}
