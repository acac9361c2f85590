/*
 * Lays out a filter item as a full-width horizontal lazy row with 8 dp gaps. The row's items come
 * from FilterRowContent, which is built from the item and its click callback.
 */
package filter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import filters.FilterItem
import filters.FilterItem as ItemInfo
import app.theme.StateHolderHolder

@Composable
@Suppress("FunctionName")
fun renderFilterItem(
    filterItem: FilterItem,
    onFilterClicked: (ItemInfo, androidx.compose.ui.geometry.Rect) -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = StateHolderHolder.current.spacing),
) {
    // fillMaxWidth is chained after the caller's modifier, so the row keeps full width whatever
    // modifier is passed in.
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        contentPadding = contentPadding,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        content = FilterRowContent(filterItem, onFilterClicked)
    )
}
