/*
 * Sets up the books search results once the view has been laid out. It runs and drops any earlier
 * clear action and sizes grid items from the measured width. It then installs a BooksAdapter,
 * wires the scroll listener and LiveData observers, stores a new clear action for the next run,
 * and restores the saved scroll state.
 */
package app.publications.ui4

import android.graphics.Point
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.publications.adapter.BooksAdapter
import com.evsanor.pressreader.android.publications.view.SearchResultsBooksView
import search.SearchViewModel

class SearchBooksLayoutCallback(
    private val view: SearchResultsBooksView,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: SearchViewModel,
) : (View) -> Unit {
    override fun invoke(it: View) {
        // The previous clear action runs once and is set to null, so it cannot run twice.
        view.onClear?.invoke()
        view.onClear = null

        val columns = view.resources.getInteger(R.integer.publications_column_count)
        val availableWidth = view.measuredWidth - view.itemsRecycler.paddingLeft - view.itemsRecycler.paddingRight
        // For example, a width of 1080 with 24 padding on each side leaves 1032; with 3 columns
        // and spacing 16, integer division gives (1032 - 48) / 3 = 328 wide and 423 tall.
        val itemWidth = (availableWidth - view.horizontalSpacing * columns) / columns
        val itemSize = Point(
            itemWidth,
            (itemWidth * 1.29f).toInt(),
        )

        // The adapter is replaced only when openBookHelperRef yields a helper.
        view.openBookHelperRef?.get()?.let { openBookHelper ->
            view.itemsRecycler.adapter = BooksAdapter(
                itemSize,
                view,
                view.disposables,
                openBookHelper,
                view.booksRepositoryRef?.get()
            )
        }

        view.itemsRecycler.addOnScrollListener(ResultsScrollListener(viewModel))
        viewModel.booksSearchResults.observe(lifecycleOwner, view)
        viewModel.mappedArticles.observe(lifecycleOwner, view.presenter)
        view.onClear = SearchBooksClearAction(view, viewModel)

        // Restores the layout manager state cached under viewStateKey; with no cached entry, null
        // is passed.
        view.itemsRecycler.layoutManager?.onRestoreInstanceState(
            view.viewModelRef.get()?.resultCache?.get(view.viewStateKey) as Parcelable?
        )
    }
}
