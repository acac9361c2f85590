/*
 * Shows publication search results in a grid. Setup inflates the layout and fixes the grid,
 * spacing and padding once. Each search resource it observes then rebuilds the adapter's item
 * list. A success gives a sorting header, then the selected publications, then the remaining
 * results, while an Empty result clears the list. The recycler needs a SearchResultsAdapter before
 * the first result arrives. On detach, the view saves its scroll state in the view model's cache
 * under its tab key, clears subscriptions and runs the clear callback once.
 */
package com.evsanor.pressreader.android.publications.view

import app.publications.list.SearchResultsAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.view.LoadingStatusView
import decoration.HeaderExclusionDecoration
import java.lang.ref.WeakReference
import app.account.Resource
import io.reactivex.disposables.CompositeDisposable
import app.publications.ui4.PublicationsSpanSizeLookup
import app.publications.ui4.SearchPublicationsLoadingObserver
import search.SearchViewModel

class SearchResultsPublicationsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), Observer<Resource<*>?> {
    lateinit var loadingStatusView: LoadingStatusView
    lateinit var itemsRecycler: RecyclerView
    /**
     * Cleared on detach, so subscriptions added here last only while the view is attached.
     */
    val disposables = CompositeDisposable()
    private val verticalSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
    val horizontalSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
    /**
     * Publications listed here are left out of the result block and shown right after the sorting
     * header instead.
     */
    private val selectedPublications = ArrayList<Publication2>()
    val sessionHelper = SearchPublicationsLoadingObserver(this, context)
    var onClear: (() -> Unit)? = null
    /**
     * Weak, so this view does not keep the view model alive. Every use checks for null.
     */
    var viewModelRef = WeakReference<SearchViewModel?>(null)

    /**
     * Not positive, so init always falls back to the edge padding dimension.
     */
    private val edgePadding = -1

    /**
     * Key in the view model's result cache for this tab's saved layout state.
     */
    val tabKey = "publicationsTab"

    init {
        LayoutInflater.from(context).inflate(R.layout.search_results_publications_view, this)?.let {
            loadingStatusView = it.findViewById(R.id.search_results_publications_loading_status_view)
            itemsRecycler = findViewById(R.id.search_results_publications_items_view)

            // Starts with no decorations, so only the spacing decoration added below applies.
            while (itemsRecycler.itemDecorationCount > 0)
                itemsRecycler.removeItemDecorationAt(0)

            val columns = resources.getInteger(R.integer.publications_column_count)
            val layoutManager = GridLayoutManager(context, columns)
            layoutManager.orientation = GridLayoutManager.VERTICAL
            // The lookup gets this view and the column count from resources to decide span sizes.
            layoutManager.spanSizeLookup = PublicationsSpanSizeLookup(this, columns)
            itemsRecycler.layoutManager = layoutManager

            // Cell spacing, not applied to service selection cells
            val decoration = HeaderExclusionDecoration(verticalSpacing)
            decoration.excludedClasses = arrayListOf<Class<*>>(ServiceSelectionFrameLayout::class.java)
            itemsRecycler.addItemDecoration(decoration)

            var padding = edgePadding
            if (padding <= 0)
                padding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)

            // The right padding is reduced by the horizontal cell spacing. With an edge padding of
            // 16 and spacing of 8, for example, the left gets 16 and the right 8. Top and bottom
            // keep their values.
            itemsRecycler.setPadding(padding, itemsRecycler.paddingTop, padding - horizontalSpacing, itemsRecycler.paddingBottom)
        }
    }

    override fun onChanged(result: Resource<*>?) {
        // This cast fails if the recycler has no adapter or one of another type.
        val adapter = itemsRecycler.adapter as SearchResultsAdapter
        var items: MutableList<HubItemView>? = null
        // Results that are neither success nor Empty leave the list as it is.
        if (result is Resource.SuccessResource<*>) {
            (result.data as PublicationsSearchResult).newspapers.data?.let { newspapers ->
                val filtered: MutableList<Publication2> = ArrayList()
                newspapers.forEach {
                    // Skipping selected publications here means each one appears only once, in the
                    // selected block.
                    if (!selectedPublications.contains(it)) {
                        filtered.add(it)
                    }
                }

                // items stays null when the result carries no newspaper data, and the adapter then
                // gets null.
                items = filtered
                        .map { HubItem.Newspaper(it, false) }
                        .map { HubItemView.Publication(it) }
                        .toMutableList<HubItemView>()
            }

            // Built from every selected publication, whatever the search returned.
            val selectedItems = selectedPublications.map { HubItem.Newspaper(it, false) }.map { HubItemView.Publication(it) }.toMutableList()
            items?.apply {
                // The sorting header goes first only when there are results and it is not already
                // there.
                if (size > 0 && first() !is HubItemView.Sorting) {
                    add(0, HubItemView.Sorting())
                }

                // The selected items go in at index 1, after the header. Results [A, B] with [C]
                // selected give [Sorting, C, A, B].
                if (selectedItems.isNotEmpty())
                    addAll(1, selectedItems)
            }

            adapter.setItems(items)
            // The loading footer shows while the result reports more pages.
            adapter.setLoadingFooterVisible(result.hasMore)
        } else if (result is Resource.Empty) {
            adapter.setItems(null)
            // Forces a full redraw after the list is cleared.
            adapter.notifyDataSetChanged()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // State is saved only if the view model is still reachable and has a cache.
        viewModelRef.get()?.let {
            val cache = it.resultCache
            if (cache != null)
                cache[tabKey] = itemsRecycler.layoutManager?.onSaveInstanceState()
        }
        disposables.clear()
        onClear?.invoke()
        // Cleared after running, so each assigned callback runs at most once.
        onClear = null
    }

    /**
     * Only the bottom padding changes. The edge paddings set in init are kept.
     */
    fun setBottomOffset(offset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, itemsRecycler.paddingTop,
                itemsRecycler.paddingRight, offset)
    }

    companion object {
        const val defaultOffset = 0
    }
}
