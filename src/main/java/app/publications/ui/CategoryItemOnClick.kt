/*
 * Binds one category item to a callback, giving a no-argument click action.
 */
package app.publications.ui

import models.CategoryListItem

internal class CategoryItemOnClick(
    private val onClick: (CategoryListItem) -> Unit,
    private val item: CategoryListItem,
) : () -> Unit {
    override fun invoke() = onClick(item)
}
