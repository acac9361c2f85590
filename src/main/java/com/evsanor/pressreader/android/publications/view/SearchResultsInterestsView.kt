/*
 * Shows interest search results in a grid wired up by the companion bind function rather than by
 * the constructor. bind sets the adapter, grid layout, spacing decoration and scroll listener, and
 * restores the cached scroll state. It registers observers on the view model's mappedNewspapers
 * and searchResults and stores a handler built from them in onClear. On detach the grid state is
 * saved to the view model's resultCache under "interestsTab" and onClear runs once.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.view.LoadingStatusView
import decoration.HeaderExclusionDecoration
import app.publications.list.SearchInterestsAdapter
import navigation.DialogRouterHost
import app.publications.ui4.DetachInterestsObservers
import results.InterestsObserver
import results.InterestsScrollListener
import results.LoadingObserver
import app.publications.ui4.SingleSpanSizeLookup
import search.SearchViewModel
import java.lang.ref.WeakReference
import kotlin.math.max

/**
 * The host passed in must also be a Context, since it is cast to one for the themed wrapper.
 */
class SearchResultsInterestsView(activity: DialogRouterHost) :
    FrameLayout(ContextThemeWrapper(activity as Context, R.style.Theme_Pressreader_Base_DayNight)) {
    var adapter: SearchInterestsAdapter? = null

    lateinit var loadingStatusView: LoadingStatusView
    lateinit var itemsRecycler: RecyclerView
    private val viewStateKey: String
        get() = "interestsTab"

    init {
        val contextThemeWrapper = getContext()
        LayoutInflater.from(ContextThemeWrapper(contextThemeWrapper, R.style.Theme_Pressreader_Base_DayNight))
            .inflate(
                R.layout.search_results_interests_view,
                this
            )?.let { view ->
                loadingStatusView = view.findViewById(R.id.search_results_interests_loading_status_view)
                itemsRecycler = view.findViewById(R.id.search_results_interests_items_view)
            }
        setClipToPadding(false)
    }

    var onClear: (() -> Unit)? = null
    /**
     * Weak, so the view does not keep the view model alive; bind assigns it.
     */
    var viewModelRef = WeakReference<SearchViewModel>(null)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModelRef.get()?.let { viewModel ->
            viewModel.resultCache?.put(viewStateKey, itemsRecycler.layoutManager?.onSaveInstanceState())
        }
        onClear?.invoke()
        onClear = null
    }


    companion object {
        const val defaultFlag = 0

        /**
         * Needs the itemsRecycler inflated in init; calling it again replaces the adapter, layout
         * manager and onClear but adds another scroll listener and another pair of observers.
         */
        fun bind(
            self: SearchResultsInterestsView,
            lifecycleOwner: LifecycleOwner, viewModel: SearchViewModel
        ) {
            self.viewModelRef = WeakReference(viewModel)
            val lifecycleOwnerRef = WeakReference(lifecycleOwner)

            val eventHandler = ActionHandlerHost().apply {
                listener = InterestsViewAdapter(self)
            }

            val columnCount = self.context.resources.getInteger(R.integer.interest_grid_column_count)
            val spacing = self.context.resources.getDimension(R.dimen.search_result_interests_padding).toInt()

            self.adapter = SearchInterestsAdapter(eventHandler, false).apply {
                // The row width minus a spacing before, between and after the columns is split
                // evenly: 1080 px, 3 columns and 16 px spacing give (1080 - 64) / 3 = 338. Before
                // layout the width is 0, the result is negative and max keeps the adapter's
                // existing width.
                cellWidth = max(
                    cellWidth,
                    (self.width - (columnCount + 1) * spacing) / columnCount
                )
            }

            val layoutManager = GridLayoutManager(self.context, columnCount).apply {
                spanSizeLookup = SingleSpanSizeLookup()
            }

            val decoration = HeaderExclusionDecoration(spacing)

            with(self.itemsRecycler) {
                this.layoutManager = layoutManager
                // Restores the state that onDetachedFromWindow saved under the same key, before
                // the adapter is attached.
                layoutManager.onRestoreInstanceState(self.viewModelRef.get()?.let { viewModel ->
                    viewModel.resultCache?.get(self.viewStateKey)
                } as android.os.Parcelable?)

                // Removes at most one old decoration, so rebinding a recycler with a single
                // decoration does not stack the spacing.
                if (itemDecorationCount > 0) removeItemDecorationAt(0)
                addItemDecoration(decoration)
                setPadding(spacing, spacing, 0, 0)
                adapter = self.adapter
                addOnScrollListener(InterestsScrollListener(self))
            }
            val loadingObserver = LoadingObserver(self)
            val interestsObserver = InterestsObserver(self)
            viewModel.mappedNewspapers.observe(lifecycleOwner,
                loadingObserver
            )
            viewModel.searchResults.observe(lifecycleOwner,
                interestsObserver
            )
            self.onClear = DetachInterestsObservers(self, loadingObserver, interestsObserver)
        }
    }
}
