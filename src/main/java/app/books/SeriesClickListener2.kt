/*
 * On click, and only if the item view has a listener, opens a filter over all books in the clicked
 * series, titled with the given title.
 */
package app.books

import android.view.View
import bookmodel.BooksListItem
import com.evsanor.pressreader.android.books.BooksListItemView
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter

class SeriesClickListener2(
    private val listItemView: BooksListItemView,
    private val title: String,
    private val series: BooksListItem.SeriesListItem
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listItemView.listener?.run {
            // Type ALL combined with the series id narrows the section to that one series. The
            // other section fields keep their default values.
            val filter = NewspaperFilter.BookSection(
                NewspaperFilter.BookSection.Type.ALL,
                series = series.series.id
            )

            onFilterClick(createBooksFilter(title, filter))
        }
    }
}
