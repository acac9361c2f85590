/*
 * Rows come in through bind or setItems, which keep only the HubItemView entries. Each item's type
 * number picks the view that onCreateViewHolder builds. onBindViewHolder then fills that view
 * according to the item's class. A books item gets a title with a BooksRowView, a row item gets a
 * strip of chips, and a logo item gets an ImageView loaded by Glide. Publication thumbnails come
 * from a PublicationsAdapter that is cached and rebuilt when the view model's thumbnail address
 * changes.
 */
package app.publications.list

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.articles2.Category
import books.Book
import com.bumptech.glide.Glide
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.adapter.PublicationsAdapter
import com.evsanor.pressreader.android.publications.view.BooksRowView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import filters.FilterItem
import publications.hub.PublicationsHubViewModel

/**
 * The list of the publications hub: one row per [HubItemView] the view model publishes. What the
 * user picks in a row goes to [actionListener]; it is dropped while none is set.
 */
class HubContract(private val viewModel: PublicationsHubViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * bindBooks calls onNewspaperFilterClick, onLoadNewspapers and onBookClick. bindRow calls
     * onCategoryClick with a null filter, onNewspaperFilterClick and onDeepLinkClick.
     */
    interface HubActionListener {
        fun onCategoryClick(category: Category, filter: NewspaperFilter?)
        fun onBookClick(book: Book)
        fun onDeepLinkClick(id: String, url: String)
        fun onLoadNewspapers(pid: String?)
        fun onFilterItemClick(filter: FilterItem, view: View)
        fun onNewspaperFilterClick(filter: HubItem.NewspaperFilter)
    }

    /**
     * The holder keeps no child references; binding finds the children by their index in itemView.
     */
    private class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    var actionListener: HubActionListener? = null

    /** The list's width when the rows were laid out; rows of publications depend on it. */
    var width = 0
    /**
     * Only bind copies width into this field; setItems leaves it as it was.
     */
    var cachedWidth = 0

    val items = ArrayList<HubItemView>()

    /**
     * Reused while its baseUrl equals the view model's thumbnailUrl; otherwise cells() makes a new
     * one and stores it here.
     */
    private var cells: PublicationsAdapter? = null

    /** The first items of the hub. */
    fun bind(context: Context, items: List<*>) {
        cachedWidth = width
        setItems(context, items)
    }

    /** Replaces the rows; entries that are not hub rows are left out. */
    fun setItems(context: Context, items: List<*>) {
        this.items.clear()
        // Entries of any other class are dropped, so a list of three that holds one non-row entry
        // gives two rows.
        this.items.addAll(items.filterIsInstance<HubItemView>())
        // Every row is rebound, because no finer change is reported.
        notifyDataSetChanged()
    }

    fun getItem(position: Int): HubItemView = items[position]

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        // A type number that matches no constant below gets the inflated loading cell.
        val view: View = when (viewType) {
            TYPE_BOOKS -> LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // The title sits at index 0 and the BooksRowView at index 1; bindBooks reads them
                // by these indexes.
                addView(TextView(context).apply { setPadding(dp(16), dp(12), dp(16), dp(8)) })
                addView(BooksRowView(context))
            }
            TYPE_ROW -> HorizontalScrollView(context).apply {
                isHorizontalScrollBarEnabled = false
                // The scroll view's only child is the strip that bindRow fills through
                // getChildAt(0).
                addView(LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL })
            }
            TYPE_LOGO -> ImageView(context).apply { adjustViewBounds = true }
            TYPE_PUBLICATION -> cells(parent).createThumbnailView(parent)
            else -> LayoutInflater.from(context).inflate(R.layout.pr_loading_cell, parent, false)
        }
        // Views built in code here start without layout params, so they get full width and wrapped
        // height. A view that already has params keeps them.
        if (view.layoutParams == null) {
            view.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }
        return RowHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast assumes that the item's type number built the matching view. Items of any
        // other class, such as loading rows, are left unbound.
        when (val item = items[position]) {
            is HubItemView.Books -> bindBooks(holder.itemView as LinearLayout, item)
            is HubItemView.PublicationsRow -> bindRow((holder.itemView as HorizontalScrollView).getChildAt(0) as LinearLayout, item)
            is HubItemView.DalraVan -> Glide.with(holder.itemView).load(item.logo).into(holder.itemView as ImageView)
            is HubItemView.Publication -> (holder.itemView as ThumbnailView).bind(cells(holder.itemView).createCellModel(item.firstItem().newspaper))
            else -> {}
        }
    }

    private fun bindBooks(view: LinearLayout, item: HubItemView.Books) {
        val title = view.getChildAt(0) as TextView
        title.text = item.filter.title
        // The books filter is wrapped in a HubItem.NewspaperFilter, the same shape that row chips
        // pass to onNewspaperFilterClick.
        title.setOnClickListener { actionListener?.onNewspaperFilterClick(HubItem.NewspaperFilter(item.filter)) }
        val row = view.getChildAt(1) as BooksRowView
        row.setBooksRowListener(object : BooksRowView.BooksRowListener {
            override fun onLoadMore() {
                // Without a next page token, the listener is not asked to load more.
                if (item.nextPageToken != null) actionListener?.onLoadNewspapers(item.nextPageToken)
            }
        })
        // Uses the same cell size dimensions as cells().
        val size = Point(
            view.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width),
            view.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
        )
        row.bindItems(size, item.items, false, { book -> actionListener?.onBookClick(book) }, null)
    }

    /** One chip per hub item the row holds; items that cannot be picked are skipped. */
    private fun bindRow(row: LinearLayout, item: HubItemView.PublicationsRow) {
        // A recycled strip may still hold the previous item's chips, so they are removed first.
        row.removeAllViews()
        for (entry in item.items) {
            // Builds a label and tap action for each entry. A banner without a title shows an
            // empty label, and its missing id or url is passed on as an empty string. Any other
            // entry kind gets no chip.
            val (label, action) = when (entry) {
                is HubItem.Category -> entry.category.name to { v: View -> actionListener?.onCategoryClick(entry.category, null); Unit }
                is HubItem.NewspaperFilter -> entry.filter.title to { _: View -> actionListener?.onNewspaperFilterClick(entry); Unit }
                is HubItem.BrazeBanner -> (entry.title ?: "") to { _: View ->
                    actionListener?.onDeepLinkClick(entry.id.orEmpty(), entry.url.orEmpty()); Unit
                }
                else -> continue
            }
            row.addView(TextView(row.context).apply {
                text = label
                setPadding(dp(12), dp(8), dp(12), dp(8))
                setOnClickListener { action(it) }
            })
        }
    }

    /**
     * The publications' cells as the publication lists make them (a tap opens the publication's
     * issue), over the thumbnail address the hub loaded (made again once it has loaded).
     */
    private fun cells(view: View): PublicationsAdapter = cells?.takeIf { it.baseUrl == viewModel.thumbnailUrl } ?: PublicationsAdapter(
        viewModel.thumbnailUrl.orEmpty(),
        Point(
            view.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width),
            view.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
        ),
        false, viewModel.disposables, NewspaperFilter.FilterOption.All
    ).also { cells = it }

    /**
     * Converts dp to pixels by screen density and drops the fraction. For example, 12 dp at
     * density 2.625 is 31.5, which becomes 31 px.
     */
    private fun View.dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    /**
     * These are the type numbers that onCreateViewHolder compares against. For example, an item of
     * type 26 gets an ImageView.
     */
    private companion object {
        const val TYPE_ROW = 1
        const val TYPE_PUBLICATION = 4
        const val TYPE_BOOKS = 6
        const val TYPE_LOGO = 26
    }
}
