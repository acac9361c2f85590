package app.publications.ui

import models.CategoryListItem

import androidx.compose.runtime.updateChangedFlags

internal class CategoryItemContent(
    private val item: CategoryListItem,
    private val modifier: androidx.compose.ui.Modifier?,
    private val onClick: (CategoryListItem) -> Unit,
    private val flags: Int,
) : (androidx.compose.runtime.Composer, Int) -> Unit {
    /**
     * Redraws the item with the same arguments, with bit 1 set in flags.
     */
    override fun invoke(composer: androidx.compose.runtime.Composer, changed: Int) {
        CategoryItem.categoryItem(item, modifier, onClick, composer, updateChangedFlags(flags or 1))
    }
}
