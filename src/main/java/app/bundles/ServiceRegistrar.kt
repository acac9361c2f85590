/*
 * Acts as a Firebase component factory that delegates to the heartbeat controller component, and
 * as an RxJava function whose behaviour kind chooses.
 */
package app.bundles

import app.pageset.CollectionFilter
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController
import java.util.Collections

internal class ServiceRegistrar(
    private val kind: Int,
) : io.reactivex.functions.Function<Any?, Any?>, ComponentFactory<Any> {
    // Firebase's heartbeat controller factory: its constructor is private, so the public component builds it.
    override fun create(c: ComponentContainer): Any =
      DefaultHeartBeatController.component().factory.create(c)

    override fun apply(param1: Any?): Any =
        when(kind) {
            // Kind 0 turns a failure into an empty list; the cast throws if the input is not a
            // Throwable.
            0 -> {
                param1 as Throwable
                emptyList<Any>()
            }

            else -> {
                val input = param1 as List<*>
                val result = input.toMutableList()
                // Sorts a mutable copy in CollectionFilter.SortOrder order, so the input list
                // stays unchanged.
                Collections.sort(result, CollectionFilter.SortOrder())
                result
            }
        }
}
