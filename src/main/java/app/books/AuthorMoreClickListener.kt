/*
 * On click, asks the item view's listener to apply a books filter titled with the author name,
 * covering all books of the entry's author id with the ISO code "A01".
 */
package app.books

import android.view.View
import bookmodel.BooksListItem
import com.evsanor.pressreader.android.books.BooksListItemView
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter

class AuthorMoreClickListener(
    private val itemView: BooksListItemView,
    private val authorName: String,
    private val moreFromAuthor: BooksListItem.AuthorEntry
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // If the view has no listener, the click does nothing.
        itemView.listener?.onFilterClick(
            createBooksFilter(
                authorName, NewspaperFilter.BookSection(
                    bookFilterType = NewspaperFilter.BookSection.Type.ALL,
                    isoCode = "A01",
                    author = moreFromAuthor.author.id
                )
            )
        )
    }
}
