/*
 * On click, asks the item view's listener to open a books filter for the just-added section,
 * titled with the localized just-added string. Without a listener the click is ignored.
 */
package app.books

import android.view.View
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.books.BooksListItemView
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter

class JustAddedClickListener(private val listItemView: BooksListItemView) : View.OnClickListener {
    override fun onClick(v: View?) {
        listItemView.listener?.run {
            onFilterClick(
                createBooksFilter(
                    listItemView.context.getString(R.string.just_added),
                    NewspaperFilter.BookSection(NewspaperFilter.BookSection.Type.JUST_ADDED)
                )
            )
        }
    }
}
