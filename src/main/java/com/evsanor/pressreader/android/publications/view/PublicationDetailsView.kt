package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.publications.list.PublicationDetailsAdapter
import app.publications.ui4.PublicationDetailsClearRunnable
import app.publications.ui4.PublicationDetailsDisposer
import app.publications.ui4.PublicationDetailsObserver
import app.publications.ui4.PublicationSpanSizeLookup
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import io.reactivex.disposables.CompositeDisposable
import publications.hub.PublicationViewModel

/**
 * One page of a publication's details: a grid of its issues (the page of the publication itself),
 * supplements or regional editions.
 */
class PublicationDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val itemsRecycler = RecyclerView(context)

    /** Undoes what the last bind registered; run and cleared when the page leaves the window. */
    var pendingAction: (() -> Unit)? = null

    private val subscription = CompositeDisposable()
    private var cellSpacing = 0

    init {
        itemsRecycler.clipToPadding = false
        itemsRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.set(cellSpacing / 2, 0, cellSpacing / 2, cellSpacing)
            }
        })
        addView(itemsRecycler, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setTopOffset(offset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, offset, itemsRecycler.paddingRight, itemsRecycler.paddingBottom)
    }

    fun setBottomOffset(offset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, itemsRecycler.paddingTop, itemsRecycler.paddingRight, offset)
    }

    /** [edgePadding] at both sides of the grid and [cellSpacing] between its cells. */
    fun setRecyclerHorizontalPaddings(edgePadding: Int, cellSpacing: Int) {
        this.cellSpacing = cellSpacing
        val side = edgePadding - cellSpacing / 2
        itemsRecycler.setPadding(side, itemsRecycler.paddingTop, side, itemsRecycler.paddingBottom)
    }

    /**
     * Shows [items] in the grid. The publication's own page ([children]) follows the view model's
     * latest issues instead, with their headers and loading footer. [hasMultipleFilters] and
     * [isEdition] tell which page this is; the grid is the same for each.
     */
    fun bind(
        items: List<HubItem.Newspaper>,
        lifecycleOwner: LifecycleOwner,
        viewModel: PublicationViewModel,
        children: Boolean,
        hasMultipleFilters: Boolean = false,
        showBadge: Boolean = true,
        isEdition: Boolean = false,
    ) {
        pendingAction?.invoke()
        pendingAction = null

        val cellWidth = resources.getDimensionPixelSize(R.dimen.publications_publication_cell_width)
        val cellHeight = resources.getDimensionPixelSize(R.dimen.publications_publication_cell_height)
        val available = resources.displayMetrics.widthPixels - itemsRecycler.paddingLeft - itemsRecycler.paddingRight
        val spanCount = maxOf(1, available / (cellWidth + cellSpacing))
        itemsRecycler.layoutManager = GridLayoutManager(context, spanCount).apply {
            spanSizeLookup = PublicationSpanSizeLookup(this@PublicationDetailsView, spanCount)
        }

        val adapter = PublicationDetailsAdapter(Point(cellWidth, cellHeight), subscription, lifecycleOwner, viewModel, showBadge)
        itemsRecycler.adapter = adapter
        if (children) {
            viewModel.latestIssues.observe(lifecycleOwner, PublicationDetailsObserver(this, viewModel))
            pendingAction = PublicationDetailsDisposer(this, lifecycleOwner, viewModel)
        } else {
            adapter.setLoadingFooterVisible(false)
            adapter.submitList(items.map { HubItemView.Publication(it) })
        }
    }

    override fun onDetachedFromWindow() {
        PublicationDetailsClearRunnable(this).run()
        super.onDetachedFromWindow()
    }
}
