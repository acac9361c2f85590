/*
 * On click, asks the item view's listener to open a books filter for the featured section, titled
 * with the localized featured string. If no listener is set, the click does nothing.
 */
package app.books

import android.view.View
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.books.BooksListItemView
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter

class FeaturedClickListener(private val listItemView: BooksListItemView) : View.OnClickListener {
    override fun onClick(v: View?) {
        listItemView.listener?.run {
            onFilterClick(
                createBooksFilter(
                    listItemView.context.getString(R.string.featured),
                    NewspaperFilter.BookSection(NewspaperFilter.BookSection.Type.FEATURED)
                )
            )
        }
    }
}
