package app.neworder

import java.util.Collections
import kotlin.jvm.internal.Lambda

object SortNewspapersAction : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(newspapers: Any?) {
        // Sorts in place, so newspapers must be mutable. The sort is stable, so equal page counts keep
        // their order.
        Collections.sort(newspapers as MutableList<Any?>, ComparatorAdapter(DateComparator))
    }
}
