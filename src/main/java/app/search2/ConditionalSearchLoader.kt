/*
 * Chooses where a newspaper list comes from for an Rx flatMap: either the list it already holds,
 * or a fresh load from the cache's catalog sorted by the filter.
 */
package app.search2

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2

class ConditionalSearchLoader(
    val list: ArrayList<Publication2>,
    val cache: NewspaperCatalogCache,
    val filter: NewspaperFilter
) : (Boolean) -> Any, io.reactivex.functions.Function<Any?, io.reactivex.SingleSource<List<Publication2>>> {
    /** The same step, as the Rx flatMap takes it; the value must be a Boolean. */
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any?): io.reactivex.SingleSource<List<Publication2>> =
        invoke(t as Boolean) as io.reactivex.SingleSource<List<Publication2>>

    override fun invoke(reloadStarted: Boolean) = when {
        // When a reload has started, the existing list is emitted unchanged instead of being
        // loaded again.
        reloadStarted ->
            io.reactivex.Single.just(list)
        else ->
            io.reactivex.internal.operators.single.SingleMap(cache.catalogLazy.value.loadNewspapers(filter), FilterListMapper(filter))
    }
}
