package app.listeners2

import com.evsanor.pressreader.android.core.catalog.CatalogFilters
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication

class RateSortListMapper(val filter: NewspaperFilter) :
    (List<Publication>) -> List<Publication> {
    override fun invoke(list: List<Publication>): List<Publication> {
        // Uses the rate filter's sort order and caps the result at 50 items; fewer pass unchanged.
        return CatalogFilters.sortList(list, filter.sort, 2).take(50)
    }
}
