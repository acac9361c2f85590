package filters

import app.di3.AppContext
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createMyPublicationsFilter

/**
 * The top-level filter buttons of a store's publications: a country button (id 6) when its
 * filter offers regions, a language button (id 7) when it offers languages, the favourites when
 * [getFilters] is told they are enabled, and the downloaded publications with premium access.
 * [prepare] works out the country and language buttons of a filter once; [getFilters] reuses them.
 */
class TopLevelFilterProvider private constructor() {

    private var preparedFilter: NewspaperFilter? = null
    private var optionButtons: List<FilterItem> = emptyList()

    @Synchronized
    fun prepare(filter: NewspaperFilter) {
        val buttons = ArrayList<FilterItem>()
        if (filter.regions.isNotEmpty()) buttons.add(FilterItem(COUNTRIES, null, filter))
        if (filter.languages.isNotEmpty()) buttons.add(FilterItem(LANGUAGES, null, filter))
        preparedFilter = filter
        optionButtons = buttons
    }

    @Synchronized
    fun getFilters(filter: NewspaperFilter, hasPremiumAccess: Boolean, enabled: Boolean): List<FilterItem> {
        if (preparedFilter !== filter) prepare(filter)
        val filters = ArrayList(optionButtons)
        if (enabled) {
            val favorites = createMyPublicationsFilter(filter.sortType)
            filters.add(FilterItem(FAVORITES, favorites.filterOption, favorites))
        }
        if (hasPremiumAccess) {
            val title = AppContext.getInstance().context.getString(R.string.navigation_my_library)
            val downloaded = NewspaperFilter(NewspaperFilter.FilterOption.Downloaded, title, NewspaperFilter.SortType.Title)
            filters.add(FilterItem(DOWNLOADED, downloaded.filterOption, downloaded))
        }
        return filters
    }

    companion object {
        const val FAVORITES = 1
        const val DOWNLOADED = 2
        const val COUNTRIES = 6
        const val LANGUAGES = 7

        private val instance = TopLevelFilterProvider()

        @JvmStatic
        fun getInstance(): TopLevelFilterProvider = instance
    }
}
