/*
 * Holds a category item, a modifier and a click callback, so that invoking the object calls
 * CategoryItem.categoryItem with those same values.
 */
package app.publications.ui

import models.CategoryListItem

import androidx.compose.runtime.Composable

internal class CategoryItemContent(
    private val item: CategoryListItem,
    private val modifier: androidx.compose.ui.Modifier?,
    private val onClick: (CategoryListItem) -> Unit,
    private val flags: Int,
) {
    /**
     * Redraws the item with the same arguments.
     */
    @Composable
    operator fun invoke() {
        CategoryItem.categoryItem(item, modifier, onClick)
    }
}
