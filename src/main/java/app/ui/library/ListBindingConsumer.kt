package app.ui.library

import collections.CollectionAdapter
import app.translation.CollectionDialog
import hw.l_2
import invocation.Invocations
import tu.v_2
import xu.e_2
import xu.i_2

// kind picks which of the merged handlers receives the value.
class ListBindingConsumer(@JvmField val kind: Int, @JvmField val target: Any) : e_2, i_2 {
    /**
     * Ignores kind; the result of target must be a v_2 or the cast throws.
     */
    override fun apply(value: Any?): Any? {
        return Invocations.invokeWithChecks(target as l_2, "\$tmp0", value, "p0", value) as v_2
    }

    override fun accept(value: Any?) {
        when (kind) {
            0 -> (target as l_2).invoke(value)
            2 -> (target as l_2).invoke(value)
            else -> {
                val adapter = value as CollectionAdapter
                val dialog = target as CollectionDialog
                // The dialog keeps the adapter and the list shows it before refreshState runs.
                dialog.adapter = adapter
                dialog.recyclerView.adapter = adapter
                dialog.refreshState()
            }
        }
    }
}
