/*
 * Keeps only category list items that hold at least one item.
 */
package app.books

import bookmodel.BooksListItem

object NonEmptyPredicate : (BooksListItem.CategoryListItem) -> Boolean {
    override fun invoke(category: BooksListItem.CategoryListItem) =
        category.items.isNotEmpty()
}
