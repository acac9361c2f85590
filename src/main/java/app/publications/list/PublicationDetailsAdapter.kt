/*
 * Binds a publication's hub items into RecyclerView rows: a service-selection header, an
 * auto-download header, publication thumbnails, and a trailing loading footer shown only while its
 * flag is set and the submitted list is non-empty. Each row's kind comes from its HubItemView's
 * type, and 16 is reserved for positions past the list. Binding a row near the end can emit a
 * LoadMoreRequest through the view model. Recycling first passes the holder to unbind. The diff
 * callback treats matching ids as the same item and full equality as unchanged content.
 */
package app.publications.list

import android.graphics.Point
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.di3.AppContext
import app.ui.library.bindNewspaper

import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.publications.adapter.PublicationDetailsViewHolder
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

import requests.LoadMoreRequest
import io.reactivex.disposables.CompositeDisposable
import app.ui2.layoutInflater
import app.ui2.FunctionObserverAdapter
import publications.hub.PublicationViewModel

class PublicationDetailsAdapter(
    val thumbnailSize: Point,
    val subscription: CompositeDisposable,
    val lifecycleOwner: LifecycleOwner,
    val viewModel: PublicationViewModel,
    val showBadge: Boolean
) : ListAdapter<HubItemView, PublicationDetailsViewHolder>(PublicationDetailsDiffCallback) {

    /**
     * Read into each PublicationDetailsCell at bind time, so a change shows only on cells bound
     * afterwards.
     */
    var autoDownloadEnabled = false
    val matchParentHeight = false
    var showLoadingFooter = true

    /**
     * An empty list reports no rows at all, hiding the footer; otherwise the footer adds one, so
     * 10 items with the footer shown give 11.
     */
    override fun getItemCount() = super.getItemCount()
        .takeIf { it > 0 }
        ?.let { itemCount -> itemCount + if (showLoadingFooter) 1 else 0 }
        ?: 0

    fun setLoadingFooterVisible(value: Boolean) {
        // The old flag is saved so the notification matches the change: hiding removes and showing
        // inserts the row at super.getItemCount(). An empty list reports zero rows either way, so
        // no notification is sent.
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
        // Only the footer position lies past the list, so it gets 16, which onCreateViewHolder
        // maps to the loading cell.
        return item?.type ?: 16
    }

    override fun onBindViewHolder(holder: PublicationDetailsViewHolder, position: Int) {
        val item = if (position < super.getItemCount()) getItem(position) else null
        when {
            item is HubItemView.ServiceSelectionHeader -> {
                val services = viewModel.newspaper
                val updater = ServiceSpinnerBinder(holder, viewModel)
                // A new observer is registered on every bind, tied to lifecycleOwner.
                // onViewRecycled passes that same owner to holder.unbind, and so does a rebind here.
                holder.unbind(viewModel, lifecycleOwner)
                // Each emission of viewModel.newspaper goes to ServiceSpinnerBinder, and the
                // observer is also stored on the holder.
                services.observe(lifecycleOwner, FunctionObserverAdapter(updater).also { holder.serviceObserver = it })
            }
            item is HubItemView.AutoDownloadHeader -> {
                holder.bindAutoDownloadSwitch(viewModel, lifecycleOwner)
            }
            item is HubItemView.Publication -> {
                // The cast holds only for holders built by view type 4, the sole branch of
                // onCreateViewHolder that makes a ThumbnailView.
                val thumbnailView = holder.itemView as ThumbnailView
                val newspaperItem = item.firstItem()
                thumbnailView.bindNewspaper(newspaperItem)
                thumbnailView.bind(
                    PublicationDetailsCell(
                        showBadge, viewModel, newspaperItem.newspaper, subscription, viewModel.thumbnailKey,
                        thumbnailSize.x, thumbnailSize.y, autoDownloadEnabled,
                        AppContext.getInstance().getConfiguration().publications.isEnabled, false
                    )
                )
            }
        }
        // itemCount includes the footer: with 20 items plus the footer it is 21, so positions 17
        // to 20 qualify. A request is emitted on each such bind, and only when a service is
        // selected and publicationId is set.
        if (position > itemCount.minus(5)) {
            // check if we need to load more
            val service = viewModel.getSelectedService()
            if (service != null) {
                val publicationId = viewModel.publicationId
                if (publicationId != null) {
                    viewModel.loadMoreRequests().emit(LoadMoreRequest(service, publicationId))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PublicationDetailsViewHolder {
        val holder = when (viewType) {
            // Thumbnail rows replace their title with a date; width wraps content and height
            // follows matchParentHeight.
            4 -> ThumbnailView(parent.context, null).apply {
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, if (matchParentHeight) RecyclerView.LayoutParams.MATCH_PARENT else RecyclerView.LayoutParams.WRAP_CONTENT)
            }.let { PublicationDetailsViewHolder(it).apply {
                (itemView as ThumbnailView).setReplaceTitleWithDate(true) } }
            16 -> PublicationDetailsViewHolder(
                parent.layoutInflater
                    .inflate(R.layout.pr_loading_cell, parent, false)
            )
            14 -> {
                PublicationDetailsViewHolder(
                    parent.layoutInflater
                        .inflate(R.layout.publication_details_autodownload, parent, false)
                )
            }
            15 -> {
                PublicationDetailsViewHolder(
                    parent.layoutInflater
                        .inflate(R.layout.publication_details_service_selection, parent, false)
                )
            }
            else -> throw IllegalArgumentException("PublicationDetailsGridAdapter.createView invalid viewType $viewType")
        }
        return holder
    }

    override fun onViewRecycled(holder: PublicationDetailsViewHolder) {
        super.onViewRecycled(holder)
        // A ThumbnailView item view is recycled only when unbind returns false.
        if (!holder.unbind(viewModel, lifecycleOwner)) {
            holder.itemView.let {
                if (it is ThumbnailView) {
                    it.recycle()
                }
            }
        }
    }

    object PublicationDetailsDiffCallback : DiffUtil.ItemCallback<HubItemView>() {
        override fun areContentsTheSame(oldItem: HubItemView, newItem: HubItemView): Boolean {
            return oldItem == newItem
        }

        /**
         * DiffUtil compares contents only for pairs matched here by id, so an item with the same
         * ids but unequal fields is rebound in place rather than removed and inserted.
         */
        override fun areItemsTheSame(oldItem: HubItemView, newItem: HubItemView): Boolean {
            return oldItem.equalsByIds(newItem)
        }
    }
}
