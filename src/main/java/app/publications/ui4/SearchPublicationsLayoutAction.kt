/*
 * Runs with the laid-out view and builds the results grid. It detaches earlier observers, sizes
 * the items from the measured width, installs a new adapter and a scroll listener, attaches the
 * view model observers and restores the saved scroll state.
 */
package app.publications.ui4

import android.graphics.Point
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.publications.list.SearchResultsAdapter
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView
import search.SearchViewModel

class SearchPublicationsLayoutAction(
    private val view: SearchResultsPublicationsView,
    private val owner: LifecycleOwner,
    private val viewModel: SearchViewModel
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        // Detaches the previous observers before new ones are added, so repeated runs do not
        // register the view twice.
        view.onClear?.invoke()
        view.onClear = null

        val columns = view.resources.getInteger(R.integer.publications_column_count)
        // Example: width 1000, paddings of 20 each, spacing 10 and 3 columns give (1000-40-30)/3 =
        // 310 wide, and 310 * 1.29 truncates to 399 tall.
        val itemWidth =
            (view.measuredWidth - view.itemsRecycler.paddingLeft - view.itemsRecycler.paddingRight - view.horizontalSpacing * columns) / columns
        val itemHeight = (itemWidth * 1.29f).toInt()

        view.itemsRecycler.adapter = SearchResultsAdapter(
            Point(itemWidth, itemHeight),
            view.disposables,
            viewModel
        )
        view.itemsRecycler.addOnScrollListener(ResultsScrollListener(viewModel))

        viewModel.mergedSource.observe(owner, view)

        viewModel.newspaperLoading.observe(owner, view.sessionHelper)
        view.onClear = DetachPublicationsObservers(view, viewModel)

        // The saved layout state is looked up in the result cache under this tab's key.
        view.itemsRecycler.layoutManager?.onRestoreInstanceState(
            view.viewModelRef.get()?.resultCache?.get(view.tabKey) as Parcelable?
        )
    }
}
