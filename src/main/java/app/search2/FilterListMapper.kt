package app.search2

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.core.catalog.sortNewspapersOrDefault

/**
 * Sorts a loaded list by the filter's sort order.
 */
class FilterListMapper(val filter: NewspaperFilter) : (List<Publication2>) -> List<Publication2> {
    override fun invoke(list: List<Publication2>) =
        list.sortNewspapersOrDefault(filter.sortType)
}
