package filters

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * A filter button of the publications hub: [itemId] tells the kind of button (6 countries,
 * 7 languages), [filterType] the option it applies and [filter] the catalog filter it opens.
 */
data class FilterItem(
    val itemId: Int,
    val filterType: NewspaperFilter.FilterOption?,
    val filter: NewspaperFilter,
)
