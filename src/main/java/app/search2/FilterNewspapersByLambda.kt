/*
 * Sorts the given newspapers by the filter's sort type through sortNewspapersOrDefault;
 * CatalogSourceLambda applies it to freshly loaded lists.
 */
package app.search2

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.core.catalog.sortNewspapersOrDefault

class FilterNewspapersByLambda(
    private val filter: NewspaperFilter
) : Function1<List<Publication2>, List<Publication2>> {

    override fun invoke(list: List<Publication2>) =
        list.sortNewspapersOrDefault(filter.sortType)

}
