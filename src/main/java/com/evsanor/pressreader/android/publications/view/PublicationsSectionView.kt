package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog3.ImageUrlProvider
import app.gallery.ServiceProvider
import app.publications.list.SubscriptionPublicationsAdapter
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * A titled horizontal carousel of publications. A subclass names its layout (with a RecyclerView
 * of id recycler_view) and builds its adapter; the items show once the current service's
 * thumbnail address is known.
 */
abstract class PublicationsSectionView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /** Holds this view's loads; cleared when the view leaves the window. */
    val subscription = CompositeDisposable()

    val itemsRecycler: RecyclerView

    /** The carousel's scroll position, to hand back to [bindItems] later. */
    val recyclerState: Parcelable?
        get() = itemsRecycler.layoutManager?.onSaveInstanceState()

    constructor(context: Context) : this(context, null)

    /** Copied onto the cells a grid creates: the list holds issues, and the cells offer their actions. */
    var haveIssues = false
    var showActions = false

    abstract fun getLayoutId(): Int

    /** The columns of a grid-style section; 0 keeps the horizontal carousel. */
    open fun getGridSpanCount(): Int = 0

    /** The room left and right of a grid-style section. */
    open fun getGridEdgePadding(): Int = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)

    /** Whether the cells show their issue's articles. */
    open fun showArticles(): Boolean = true

    open fun getCellWidth(): Int = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)

    open fun getCellHeight(): Int = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)

    abstract fun createAdapter(
        baseUrl: String,
        pageSize: Point,
        mode: NewspaperFilter.FilterOption
    ): SubscriptionPublicationsAdapter

    init {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)
        itemsRecycler = findViewById(R.id.recycler_view)
        itemsRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * Shows items found for query, restoring savedState (a [recyclerState]) when given.
     */
    fun bindItems(items: List<HubItemView>, query: String, savedState: Any?) {
        val pageSize = Point(
            getCellWidth(),
            getCellHeight()
        )
        // A grid-style section lays its cells out in columns instead of one scrolling row.
        val spanCount = getGridSpanCount()
        if (spanCount > 0) {
            itemsRecycler.layoutManager = GridLayoutManager(context, spanCount)
            val edgePadding = getGridEdgePadding()
            itemsRecycler.setPadding(edgePadding, itemsRecycler.paddingTop, edgePadding, itemsRecycler.paddingBottom)
        }
        subscription.add(
            ImageUrlProvider.getThumbnails(ServiceProvider.getService())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ baseUrl ->
                    val adapter = createAdapter(baseUrl, pageSize, NewspaperFilter.FilterOption.All)
                    adapter.query = query
                    itemsRecycler.adapter = adapter
                    adapter.submitList(items)
                    (savedState as? Parcelable)?.let { itemsRecycler.layoutManager?.onRestoreInstanceState(it) }
                }, { timber.log.Timber.w(it) })
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscription.clear()
    }
}
