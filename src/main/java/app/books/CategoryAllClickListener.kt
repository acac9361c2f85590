/*
 * On click, asks the item view's listener, if one is set, to apply an all-books filter for the
 * list item's category id. The filter is titled with the categoryName passed in, not a name read
 * from the category item.
 */
package app.books

import android.view.View
import bookmodel.BooksListItem
import com.evsanor.pressreader.android.books.BooksListItemView
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter

class CategoryAllClickListener(
    private val itemView: BooksListItemView,
    private val categoryName: String,
    private val category: BooksListItem.CategoryListItem
) : View.OnClickListener {
    override fun onClick(v: View?) {
        itemView.listener?.onFilterClick(
            createBooksFilter(
                categoryName, NewspaperFilter.BookSection(
                    bookFilterType = NewspaperFilter.BookSection.Type.ALL,
                    categoryId = category.category.id
                )
            )
        )
    }
}
