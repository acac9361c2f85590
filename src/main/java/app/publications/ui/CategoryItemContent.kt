package app.publications.ui

import models.CategoryListItem

import q0.e2_2

internal class CategoryItemContent(
    private val item: CategoryListItem,
    private val modifier: c1.i_2?,
    private val onClick: (CategoryListItem) -> Unit,
    private val flags: Int,
) : (q0.j_2, Int) -> Unit {
    /**
     * Redraws the item with the same arguments, with bit 1 set in flags.
     */
    override fun invoke(composer: q0.j_2, changed: Int) {
        CategoryItem.categoryItem(item, modifier, onClick, composer, e2_2.a(flags or 1))
    }
}
