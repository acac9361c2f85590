package app.neworder

import com.evsanor.pressreader.android.core.catalog.Publication2
import kotlin.jvm.internal.Lambda

// Orders newspapers descending
object DateComparator : Lambda<Int>(2), Function2<Any?, Any?, Int> {
    /**
     * Compares page counts with p2 first, so 40 pages sorts before 24.
     */
    override fun invoke(p1: Any?, p2: Any?): Int = (p2 as Publication2).pages.compareTo((p1 as Publication2).pages)
}
