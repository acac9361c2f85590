package app.bundles

import android.content.Context
import app.pageset.CollectionFilter
import fd.f_2
import fd.x_2
import java.util.Collections

internal class ServiceRegistrar(
    private val kind: Int,
) : xu.i_2<Any?, Any?>, f_2<Any> {
    override fun a(c: x_2): Any =
      ce.f_2(c.a(Context::class.java),
             c.a(bd.d_2::class.java).c(),
           c.d(ce.g_2::class.java),
           c.b(ne.h_2::class.java))

    override fun apply(param1: Any?): Any =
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
