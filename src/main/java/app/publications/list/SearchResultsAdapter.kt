/*
 * Shows publication search results as thumbnail rows, a sort spinner row and a trailing loading
 * footer, with setItems feeding the ListAdapter. Paging is driven from binding. Once a bind lands
 * near the end, the adapter marks the repository's resultsLiveData as loading and queries the
 * catalog loader with the current result count. It maps the page with NextPageMapper and delivers
 * it on the main thread to the success or error handler. A LoadingResource in resultsLiveData is
 * what stops further binds from starting a second request. The sort row shares one IntRef between
 * its spinner adapter and its selection listener.
 */
package app.publications.list

import android.graphics.Point
import android.view.ViewGroup
import android.widget.Spinner

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.publications.adapter.SearchResultsViewHolder
import com.evsanor.pressreader.android.publications.adapter.SortingSelectionListener
import com.evsanor.pressreader.android.publications.adapter.SortSpinnerAdapter as SortingSpinnerAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

import androidx.core.content.ContextCompat
import callbacks.SuccessConsumerAdapter as ConsumerAdapter
import callbacks.ErrorConsumerAdapter
import adapters.FunctionAdapter

import java.lang.ref.WeakReference

import kotlin.jvm.internal.Ref

import app.account.Resource as VResource
import app.account.isSuccess
import app.observers.CallbackObserver
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.android.schedulers.AndroidSchedulers
import searchdata.NextPageErrorHandler
import searchdata.NextPageMapper
import searchdata.NextPageSuccessHandler
import io.reactivex.disposables.CompositeDisposable
import app.ui2.layoutInflater

import search.SearchViewModel

class SearchResultsAdapter(
    val thumbnailSize: Point,
    val subscription: CompositeDisposable,
    val viewModel: SearchViewModel
) : ListAdapter<HubItemView, SearchResultsViewHolder>(SearchResultsDiffCallback) {

    val matchParentHeight = false
    /**
     * Read once at construction. Half of it, by integer division, is the paging window: with
     * pageLimit 20 and 40 items plus the footer, itemCount is 41, so binds at positions 32 to 40
     * qualify, and only while the footer is shown.
     */
    val prefetchDistance = viewModel.pageLimit
    var showLoadingFooter = true

    /**
     * An empty list reports no rows, footer included; otherwise the footer adds one row.
     */
    override fun getItemCount() = super.getItemCount()
        .takeIf { it > 0 }
        ?.let { itemCount -> itemCount + if (showLoadingFooter) 1 else 0 }
        ?: 0

    /**
     * The footer's position is always super.getItemCount(), one past the last item. Notifications
     * fire only when the flag actually changes and the list is non-empty.
     */
    /** Shows these results; null clears the grid. */
    fun setItems(items: List<HubItemView>?) {
        // The footer is not in the submitted list; getItemCount adds it, and diffs use
        // SearchResultsDiffCallback.
        submitList(items)
    }

    fun setLoadingFooterVisible(value: Boolean) {
        val showLoadingFooter = this.showLoadingFooter
        this.showLoadingFooter = value
        if (showLoadingFooter != value && super.getItemCount() > 0) {
            if (showLoadingFooter) {
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = if (position < super.getItemCount()) getItem(position) else null
        // Positions past the list, which is only the footer, map to 16, the loading cell.
        return item?.type ?: 16
    }

    override fun onBindViewHolder(holder: SearchResultsViewHolder, position: Int) {
        val item = if (position < super.getItemCount()) getItem(position) else null
        if (item is HubItemView.Sorting) {
            val itemView = holder.itemView
            val sort = viewModel.publicationsSortOrder
            val viewModelReference = WeakReference(viewModel)
            // One IntRef is shared by the spinner adapter and SortingSelectionListener, so both
            // read and update the same selected index.
            val selectedIndex = Ref.IntRef()
            selectedIndex.element = holder.sortOptions.indexOfFirst { it.sorting == sort }
            // A sort order missing from sortOptions gives -1, so the first option is shown
            // instead.
            if (selectedIndex.element < 0) {
                selectedIndex.element = 0
            }
            val selectedColor = ContextCompat.getColor(holder.itemView.context, R.color.pressreader_main_green)
            val defaultColor = ContextCompat.getColor(holder.itemView.context, R.color.colorSecondary)
            val spinnerAdapter = SortingSpinnerAdapter(
                selectedColor,
                defaultColor,
                holder.itemView.context,
                holder.sortOptions,
                selectedIndex
            )
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            val spinner = itemView.findViewById<android.view.View>(R.id.publications_sorting_spinner) as Spinner
            spinner.adapter = spinnerAdapter
            // Passing false sets the position without animation; the listener is attached only
            // after the adapter and selection are in place.
            spinner.setSelection(selectedIndex.element, false)
            // The listener reaches the view model through a WeakReference, so it holds no strong
            // reference to it.
            spinner.onItemSelectedListener = SortingSelectionListener(spinnerAdapter, selectedIndex, viewModelReference)
        }
        else if (item is HubItemView.Publication) {
            (holder.itemView as ThumbnailView).bind(
                PublicationThumbnailCell(
                    item.firstItem().newspaper,
                    subscription,
                    viewModel.thumbnailKey,
                    thumbnailSize.x,
                    thumbnailSize.y,
                    false,
                    false,
                    false,
                    null,
                    480
                )
            )
        }

        // Request the next page once the end of the list is near
        if (position > itemCount.minus(prefetchDistance / 2) && showLoadingFooter) {
            val repository = viewModel.searchRepository.publicationsRepository
            val loadingResultLiveData = repository.resultsLiveData
            // A LoadingResource means a page is already being fetched, so this bind starts
            // nothing.
            if (loadingResultLiveData.value !is VResource.LoadingResource<*>) {
                val items =
                    ((loadingResultLiveData.value as VResource<*>?)?.data as PublicationsSearchResult?)?.newspapers?.data
                val isSuccessState = (loadingResultLiveData.value as VResource<*>?)?.isSuccess ?: false

                // Paging needs a successful result with at least one newspaper, since items.size
                // is the count passed to the query and items goes to the mapper and handlers.
                if (isSuccessState && !items.isNullOrEmpty()) {

                    // Replacing the value with a loading one built from it, before the query
                    // starts, makes later binds in the window hit the check above and skip.
                    val loadingState = (loadingResultLiveData.value as VResource<*>?)?.let {
                        VResource.loading(it)
                    }
                    @Suppress("UNCHECKED_CAST")
                    loadingState?.let { state -> loadingResultLiveData.setValue(state as VResource<PublicationsSearchResult>) }

                    // services[0] requires the filter to hold at least one service; a null search
                    // text is sent as empty, and the repository's current sort order is reused.
                    val source = repository.catalogLoader.searchPublications(
                        repository.currentFilter.services[0],
                        repository.currentFilter.searchText.orEmpty(),
                        items.size,
                        repository.sortOrder
                    )
                    // NextPageMapper receives the items already loaded; observeOn moves delivery
                    // of both results and errors to the main thread.
                    val mapped = SingleMap(source, FunctionAdapter(NextPageMapper(items, repository)))
                        .observeOn(AndroidSchedulers.mainThread())
                    val observer = CallbackObserver(
                        ConsumerAdapter(1, NextPageSuccessHandler(repository, loadingState, items)),
                        ErrorConsumerAdapter(2, NextPageErrorHandler(repository, loadingState))
                    )
                    mapped.subscribe(observer)
                    repository.pendingRequest = observer
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultsViewHolder {
        val holder = when (viewType) {
            16 -> SearchResultsViewHolder(
                parent.layoutInflater
                    .inflate(R.layout.pr_loading_cell, parent, false)
            )
            4 -> ThumbnailView(parent.context, null).apply {
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, if (matchParentHeight) RecyclerView.LayoutParams.MATCH_PARENT else RecyclerView.LayoutParams.WRAP_CONTENT)
            }.let(::SearchResultsViewHolder)
            25 -> SearchResultsViewHolder(
                parent.layoutInflater
                    .inflate(R.layout.sorting_item, parent, false)
            )
            else -> throw IllegalArgumentException("SearchResultsPublicationsAdapter.createView invalid viewType $viewType")
        }
        return holder
    }

    override fun onViewRecycled(holder: SearchResultsViewHolder) {
        super.onViewRecycled(holder)
        // Sorting rows, type 25, are skipped; other rows recycle their view when it is a
        // ThumbnailView, which here only type 4 builds.
        if (holder.itemViewType != 25) {
            holder.itemView.let {
                if (it is ThumbnailView) {
                    it.recycle()
                }
            }
        }
    }

    object SearchResultsDiffCallback : DiffUtil.ItemCallback<HubItemView>() {
        override fun areContentsTheSame(oldItem: HubItemView, newItem: HubItemView): Boolean {
            return oldItem == newItem
        }

        /**
         * Matching ids make a row the same item; full equality then decides whether it is rebound.
         */
        override fun areItemsTheSame(oldItem: HubItemView, newItem: HubItemView): Boolean {
            return oldItem.equalsByIds(newItem)
        }
    }
}
