/*
 * Matches filters set to the Featured option. Its shared instance lets the catalog cache evict
 * those entries.
 */
package app.search2

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class FeaturedFilterPredicate() : Function1<NewspaperFilter,Boolean> {

    override fun invoke(newspaperFilter: NewspaperFilter): Boolean {
        return newspaperFilter.filterOption == NewspaperFilter.FilterOption.Featured
    }

    companion object {
        val instance = FeaturedFilterPredicate()
    }
}
