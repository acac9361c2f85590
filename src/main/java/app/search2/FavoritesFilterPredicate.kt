/*
 * Matches filters set to the Favorites option. Its shared instance lets the catalog cache evict
 * those entries.
 */
package app.search2

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class FavoritesFilterPredicate() : Function1<NewspaperFilter,Boolean> {

    override fun invoke(newspaperFilter: NewspaperFilter): Boolean {
        return newspaperFilter.filterOption == NewspaperFilter.FilterOption.Favorites
    }

    companion object {
        val instance = FavoritesFilterPredicate()
    }
}
