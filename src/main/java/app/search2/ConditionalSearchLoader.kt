package app.search2

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2

class ConditionalSearchLoader(
    val list: ArrayList<Publication2>,
    val cache: NewspaperCatalogCache,
    val filter: NewspaperFilter
) : (Boolean) -> Any {
    /**
     * True returns the given list as is. False reloads newspapers from the repository and sorts
     * them by the filter.
     */
    override fun invoke(p1: Boolean) = when {
        p1 ->
            io.reactivex.Single.just(list)
        else ->
            io.reactivex.internal.operators.single.SingleMap(cache.catalogLazy.value.loadNewspapers(filter), FilterListMapper(filter))
    }
}
