package results

import androidx.recyclerview.widget.GridLayoutManager
import com.evsanor.pressreader.android.publications.adapter.BooksAdapter
import com.evsanor.pressreader.android.publications.view.SearchResultsBooksView

/**
 * Span sizes of the books grid: a book takes one of the spanCount columns, the loading row at the
 * end the whole width. Without a BooksAdapter every cell takes one column.
 */
class ColumnSpanLookup(
    private val view: SearchResultsBooksView,
    private val spanCount: Int
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val adapter = view.itemsRecycler.adapter as? BooksAdapter ?: return 1
        if (position < 0 || position >= adapter.itemCount) return 1
        return if (adapter.getItemViewType(position) == BooksAdapter.TYPE_LOADER) spanCount else 1
    }
}
