package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog3.ImageUrlProvider
import app.gallery.ServiceProvider
import app.ui2.RecyclerViewExtensions
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.adapter.PublicationsAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The publications grid of a list screen. Its cells show once the current service's thumbnail
 * address is known; near the end of the grid the [Listener] is asked for the next page.
 */
class PublicationsListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun interface Listener {
        fun onLoadMore()
    }

    val itemsRecycler = RecyclerView(context)

    private var listener: Listener? = null
    private var haveIssues = false
    private val subscription = CompositeDisposable()

    init {
        val columns = resources.getInteger(R.integer.publications_column_count)
        itemsRecycler.layoutManager = GridLayoutManager(context, columns).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Publications take one column; the loading row and headers the whole width.
                override fun getSpanSize(position: Int): Int =
                    if (itemsRecycler.adapter?.getItemViewType(position) == PublicationsAdapter.TYPE_PUBLICATION) 1 else columns
            }
        }
        itemsRecycler.clipToPadding = false
        itemsRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && RecyclerViewExtensions.getRemainingItemCount(recyclerView) in 0 until LOAD_MORE_THRESHOLD) {
                    listener?.onLoadMore()
                }
            }
        })
        addView(itemsRecycler, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /** Lists of issues let their cells offer automatic downloads. */
    fun setHaveIssues(haveIssues: Boolean) {
        this.haveIssues = haveIssues
    }

    /** Room above the first row, e.g. for a header drawn over the list. */
    fun setTopOffset(offset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, offset, itemsRecycler.paddingRight, itemsRecycler.paddingBottom)
    }

    /**
     * Shows items found for query; a list whose search is disabled shows no query.
     */
    fun setItems(items: List<HubItemView>, query: String, isSearchDisabled: Boolean) {
        val shownQuery = if (isSearchDisabled) "" else query
        val current = itemsRecycler.adapter as? PublicationsAdapter
        if (current != null) {
            current.query = shownQuery
            current.submitList(items)
            return
        }
        val pageSize = Point(
            resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width),
            resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
        )
        subscription.add(
            ImageUrlProvider.getThumbnails(ServiceProvider.getService())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ baseUrl ->
                    val adapter = PublicationsAdapter(baseUrl, pageSize, haveIssues, subscription, NewspaperFilter.FilterOption.All)
                    adapter.query = shownQuery
                    itemsRecycler.adapter = adapter
                    adapter.submitList(items)
                }, { timber.log.Timber.w(it) })
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscription.clear()
    }

    private companion object {
        const val LOAD_MORE_THRESHOLD = 6
    }
}
