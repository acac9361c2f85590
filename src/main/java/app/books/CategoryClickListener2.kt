/*
 * On click, asks the item view's listener, if one is set, to apply an all-books filter for the
 * entry's category, titled with that category's own name and keyed by its id.
 */
package app.books

import android.view.View
import bookmodel.BooksListItem
import com.evsanor.pressreader.android.books.BooksListItemView
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter

class CategoryClickListener2(
    private val itemView: BooksListItemView,
    private val category: BooksListItem.CategoryEntry
) : View.OnClickListener {
    override fun onClick(v: View?) {
        itemView.listener?.onFilterClick(
            createBooksFilter(
                category.category.name, NewspaperFilter.BookSection(
                    bookFilterType = NewspaperFilter.BookSection.Type.ALL,
                    categoryId = category.category.id
                )
            )
        )
    }
}
