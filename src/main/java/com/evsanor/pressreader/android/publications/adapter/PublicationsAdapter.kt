package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.bookopen.OpenBookHelper
import app.catalog.cell.RoundedCell
import catalog4.NewspaperCatalog
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable

/**
 * The cells of a publications list or carousel: a publication shows as a thumbnail bound to the
 * cell model [createCellModel] builds, the loading row as a spinner. Subclasses change the cell
 * model, the thumbnail view or add view types of their own.
 */
open class PublicationsAdapter(
    val baseUrl: String,
    val pageSize: Point,
    val autoDownloadEnabled: Boolean,
    val subscription: CompositeDisposable,
    val catalogFilter: NewspaperFilter.FilterOption,
    val openBookHelper: OpenBookHelper? = null,
    val catalog: NewspaperCatalog? = null
) : ListAdapter<HubItemView, PublicationsAdapter.Holder>(HubItemDiff) {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /** The search text the shown items were found for; empty outside a search. */
    var query: String = ""

    /** The cell model of one publication's thumbnail. */
    open fun createCellModel(newspaper: Publication2): RoundedCell =
        RoundedCell(
            newspaper,
            subscription,
            baseUrl,
            pageSize.x,
            pageSize.y,
            false,
            autoDownloadEnabled,
            false,
            catalogFilter
        )

    /** A thumbnail cell of the page size's width. */
    open fun createThumbnailView(parent: ViewGroup): ThumbnailView =
        ThumbnailView(parent.context, null).apply {
            layoutParams = RecyclerView.LayoutParams(pageSize.x, RecyclerView.LayoutParams.WRAP_CONTENT)
        }

    /** The view of one view type (the item's HubItemView type); the loading row for any other. */
    open fun createViewForType(parent: ViewGroup, viewType: Int): View =
        when (viewType) {
            TYPE_PUBLICATION -> createThumbnailView(parent)
            else -> LayoutInflater.from(parent.context).inflate(R.layout.pr_loading_cell, parent, false)
        }

    override fun getItemViewType(position: Int): Int = getItem(position).type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(createViewForType(parent, viewType))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        if (item is HubItemView.Publication) {
            (holder.itemView as? ThumbnailView)?.bind(createCellModel(item.firstItem().newspaper))
        }
    }

    override fun onViewRecycled(holder: Holder) {
        super.onViewRecycled(holder)
        (holder.itemView as? ThumbnailView)?.recycle()
    }

    companion object {
        const val TYPE_PUBLICATION = 4

        private val HubItemDiff = object : DiffUtil.ItemCallback<HubItemView>() {
            override fun areItemsTheSame(oldItem: HubItemView, newItem: HubItemView): Boolean =
                oldItem.equalsByIds(newItem)

            override fun areContentsTheSame(oldItem: HubItemView, newItem: HubItemView): Boolean =
                oldItem == newItem
        }
    }
}
