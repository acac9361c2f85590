/*
 * On click, publishes a book-category filter action, carrying the filter, the categories and the
 * clicked view, through the shared state LiveData, then sets that value back to null.
 */
package app.publications.ui4

import android.view.View
import bookmodel.BookCategory
import app.publications.filter.BookCategoryFilterAction
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import publications.hub.LiveDataProvider

class BookCategoryFilterClickListener(
    private val filter: NewspaperFilter,
    private val bookCategories: List<BookCategory?>,
    private val model: LiveDataProvider
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Setting value directly must happen on the main thread, where click callbacks run; the
        // null that follows means a later observer does not receive an old action.
        model.stateLiveData.value = BookCategoryFilterAction(filter, bookCategories, v)
        // reset
        model.stateLiveData.value = null
    }
}
