package app.bundles

import android.content.Context
import app.pageset.CollectionFilter
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import java.util.Collections

internal class ServiceRegistrar(
    private val kind: Int,
) : io.reactivex.functions.Function<Any?, Any?>, ComponentFactory<Any> {
    override fun create(c: ComponentContainer): Any =
      ce.f_2(c.get(Context::class.java),
             c.get(com.google.firebase.FirebaseApp::class.java).getPersistenceKey(),
           c.setOf(ce.g_2::class.java),
           c.getProvider(ne.h_2::class.java))

    override fun apply(param1: Any): Any =
        when(kind) {
            // Kind 0 drops the error and yields an empty list instead.
            0 -> {
                param1 as Throwable
                emptyList<Any>()
            }

            else -> {
                val input = param1 as List<*>
                // Sorts a mutable copy, so the incoming list is never reordered.
                val result = input.toMutableList()
                Collections.sort(result, CollectionFilter.SortOrder())
                result
            }
        }
}
