package app.neworder

import com.evsanor.pressreader.android.core.catalog.Publication2
import kotlin.jvm.internal.Lambda

// Orders newspapers descending
object DateComparator : Lambda<Int>(2), Function2<Any?, Any?, Int> {
    /**
     * Compares page counts with secondPublication first, so 40 pages sorts before 24.
     */
    override fun invoke(firstPublication: Any?, secondPublication: Any?): Int = (secondPublication as Publication2).pages.compareTo((firstPublication as Publication2).pages)
}
