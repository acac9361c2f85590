/*
 * Sorts a fetched publication list by the sort type of the filter it was built with. It serves as
 * the map step after CatalogFilterBuilder's fetch.
 */
package app.search2

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.core.catalog.sortNewspapersOrDefault
import kotlin.jvm.internal.Lambda

class FilteredListMapper(@JvmField val filter: NewspaperFilter) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(publications: Any?): Any? {
        // The input must be a List of Publication2, or the cast throws.
        return (publications as List<Publication2>).sortNewspapersOrDefault(filter.sortType)
    }
}
