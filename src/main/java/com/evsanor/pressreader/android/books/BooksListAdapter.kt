/*
 * Shows a vertical list of book sections, one BooksListItemView per BooksListItem. The section
 * subtype picks the header text, and a banner item replaces the header and row with a banner. Each
 * section's horizontal row scroll state is kept in recyclerStates, keyed by the section's filter.
 * It is saved when a holder is recycled and passed back to bind, so a row keeps its scroll
 * position after scrolling off screen and back. Taps are forwarded to the listener given to the
 * constructor.
 */
package com.evsanor.pressreader.android.books

import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import app.ui2.hide
import app.ui2.show

import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

import display.DensityUtils

import bookmodel.BooksListItem

class BooksListAdapter(
    val booksListItemViewListener: BooksListItemView.BookItemListener
) : RecyclerView.Adapter<BooksListAdapter.BooksViewHolder>() {

    /**
     * Sections with equal filters share one saved entry, and the last one recycled wins. A section
     * that was never recycled has no entry, so null is passed to bind.
     */
    val recyclerStates = mutableMapOf<NewspaperFilter, Parcelable?>()
    var items: List<BooksListItem> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BooksViewHolder {
        val context = parent.context
        return BooksViewHolder(BooksListItemView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            this.listener = booksListItemViewListener
        })
    }

    override fun onBindViewHolder(holder: BooksViewHolder, position: Int) {
        val item = items[position]
        val filter = item.filter
        // The holder remembers its filter so onViewRecycled knows under which key to save the row
        // state.
        holder.filter = filter
        val recyclerViewState = recyclerStates[filter]
        holder.view.run {
            // Every non-banner branch follows the same steps: set the title, show the header, bind
            // the row, point "See all" at onFilterClick and hide the banner.
            when (item) {
                is BooksListItem.FeaturedListItem -> {
                    sectionName.text = context.getString(R.string.featured)
                    booksHeader.show()
                    bind(item, recyclerViewState)
                    seeAll.setOnClickListener { listener?.onFilterClick(item.filter) }
                    brandingBanner.hide()
                }

                is BooksListItem.NewReleasesListItem -> {
                    sectionName.text = context.getString(R.string.new_releases)
                    booksHeader.show()
                    bind(item, recyclerViewState)
                    seeAll.setOnClickListener { listener?.onFilterClick(item.filter) }
                    brandingBanner.hide()
                }

                is BooksListItem.JustAddedListItem -> {
                    sectionName.text = context.getString(R.string.just_added)
                    booksHeader.show()
                    bind(item, recyclerViewState)
                    seeAll.setOnClickListener { listener?.onFilterClick(item.filter) }
                    brandingBanner.hide()
                }

                is BooksListItem.AuthorEntry -> {
                    // A missing author name is formatted as an empty string rather than "null".
                    val name = item.author.name ?: ""
                    sectionName.text = context.getString(R.string.more_by_author_format, name)
                    booksHeader.show()
                    bind(item, recyclerViewState)
                    seeAll.setOnClickListener { listener?.onFilterClick(item.filter) }
                    brandingBanner.hide()
                }

                is BooksListItem.CategoryListItem -> {
                    val name = item.category.name
                    sectionName.text = context.getString(R.string.more_genre_format, name)
                    booksHeader.show()
                    bind(item, recyclerViewState)
                    seeAll.setOnClickListener { listener?.onFilterClick(item.filter) }
                    brandingBanner.hide()
                }

                is BooksListItem.SeriesListItem -> {
                    sectionName.text = context.getString(R.string.more_from_series)
                    booksHeader.show()
                    bind(item, recyclerViewState)
                    seeAll.setOnClickListener { listener?.onFilterClick(item.filter) }
                    brandingBanner.hide()
                }

                is BooksListItem.CategoryEntry -> {
                    sectionName.text = item.category.name
                    booksHeader.show()
                    bind(item, recyclerViewState)
                    seeAll.setOnClickListener { listener?.onFilterClick(item.filter) }
                    brandingBanner.hide()
                }

                is BooksListItem.BannerListItem -> {
                    // The banner branch never calls bind, so the row is hidden here, and a later
                    // bind to a section shows it again.
                    brandingBanner.bindBanner(item.banner)
                    brandingBanner.show()
                    booksHeader.hide()
                    rowView.hide()
                }
            }
            // "See all" is shown only when the books do not fit into one screen width
            val width = DensityUtils.getDisplaySize(context).x
            val cellWidth =
                context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
            val cellSpacing = resources.getDimensionPixelOffset(R.dimen.books_cell_spacing)
            // Integer division plus one. For example, width 1080, cell 300 and spacing 30 give
            // 1080 / 330 = 3, plus 1 = 4 columns.
            val columnsCount = (width / (cellWidth + cellSpacing) + 1)
            // This runs for banner items too. With 4 columns, 3 books hide "See all" and 4 or more
            // show it.
            seeAll.visibility = if (item.items.size < columnsCount) View.GONE else View.VISIBLE
        }
    }

    override fun onViewRecycled(holder: BooksViewHolder) {
        super.onViewRecycled(holder)
        // A holder recycled before its first bind has a null filter, so nothing is saved.
        holder.filter?.let { filter ->
            holder.view.let { view ->
                if (view is BooksListItemView) {
                    recyclerStates[filter] = view.recyclerState
                    // The row's disposables are cleared as its section leaves the screen.
                    view.rowView.disposables.clear()
                }
            }
        }
    }

    class BooksViewHolder(val view: BooksListItemView) :
        RecyclerView.ViewHolder(view) {
        /**
         * Null until the first onBindViewHolder.
         */
        var filter: NewspaperFilter? = null
    }
}
