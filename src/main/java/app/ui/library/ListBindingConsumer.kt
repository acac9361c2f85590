package app.ui.library

import collections.CollectionAdapter
import app.translation.CollectionDialog
import kotlin.Function1
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

// kind picks which of the merged handlers receives the value.
class ListBindingConsumer(@JvmField val kind: Int, @JvmField val target: Any) : Consumer<Any?>, Function<Any?, Any?> {
    /**
     * Ignores kind; the result of target must be a SingleSource or the cast throws.
     */
    override fun apply(value: Any?): Any? {
        return (target as Function1<Any?, Any?>).invoke(value) as SingleSource<*>
    }

    override fun accept(value: Any?) {
        when (kind) {
            0 -> (target as Function1<Any?, Any?>).invoke(value)
            2 -> (target as Function1<Any?, Any?>).invoke(value)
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
