/*
 * Wraps a filter item and its click callback as a LazyListScope receiver function, the form that
 * renderFilterItem hands to LazyRow as its content.
 */
package filter

import androidx.compose.foundation.lazy.LazyListScope
import filters.FilterItem
import filters.FilterItem as ItemInfo

/**
 * Content of the [androidx.compose.foundation.lazy.LazyRow] shown by [renderFilterItem].
 */
@Suppress("WeakerAccess")
class FilterRowContent(
        val filterItem: FilterItem,
        val onFilterClicked: (ItemInfo, androidx.compose.ui.geometry.Rect) -> Unit
) : Function1<LazyListScope, Unit> {
    override operator fun invoke(lazyRow: LazyListScope) {
        throw NullPointerException()
    }
}
