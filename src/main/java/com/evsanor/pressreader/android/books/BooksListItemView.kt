/*
 * Displays one book section: a header with a title and "See all", a horizontal BooksRowView of
 * thumbnails, and a banner. bind turns the item's books into row cells and adds a trailing loader
 * cell while nextPage is set. When the row asks for more, the listener's onSeeAll is called.
 * updateItem then rebinds the row with the fetched item while keeping its scroll state. Book taps
 * go to the listener's onBookClick.
 */
package com.evsanor.pressreader.android.books

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.dalravan.presentation.DalraVanBannerView
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.BooksRowView

import app.ui2.hide
import app.ui2.show

import books.Book
import bookmodel.BooksListItem

class BooksListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface BookItemListener {
        fun onSeeAll(booksListItem: BooksListItem)
        fun onBookClick(book: Book)
        fun onFilterClick(filter: NewspaperFilter)
    }

    val booksHeader: View
    val sectionName: TextView
    val seeAll: TextView
    val rowView: BooksRowView
    val brandingBanner: DalraVanBannerView

    /**
     * Every call goes through ?., so events are dropped while no listener is set.
     */
    var listener: BookItemListener? = null

    fun bind(item: BooksListItem, recyclerViewState: Parcelable?) {
        rowView.setBooksRowListener(RowSeeAllListener(item, this))
        // For example, 10 books with a non-null nextPage give 11 cells, and the last one is the
        // loader.
        val hubBooks = item.items.map { HubItem.SingleBook(it) }
        // A trailing loader cell is shown while more books can be loaded
        val listItems = hubBooks + if (item.nextPage != null) listOf(HubItem.Loader) else emptyList()
        rowView.bindItems(thumbnailSizePoint, listItems, false, { book -> listener?.onBookClick(book) }, recyclerViewState)

        rowView.show()
        brandingBanner.hide()
    }

    /**
     * This rebinds from the row's current scroll state rather than a saved one, so appended books
     * do not reset the scroll position. Header and visibility are left as bind set them.
     */
    fun updateItem(updatedListItem: BooksListItem) {
        rowView.setBooksRowListener(UpdatedRowSeeAllListener(updatedListItem, this))
        val hubBooks = updatedListItem.items.map { HubItem.SingleBook(it) }
        val listItems = hubBooks + if (updatedListItem.nextPage != null) listOf(HubItem.Loader) else emptyList()
        rowView.bindItems(thumbnailSizePoint, listItems, false, { book -> listener?.onBookClick(book) }, recyclerState)
    }

    val recyclerState: Parcelable?
        get() = rowView.recyclerState

    private class RowSeeAllListener(
        private val booksListItem: BooksListItem,
        private val view: BooksListItemView
    ) : BooksRowView.BooksRowListener {

        override fun onLoadMore() {
            // Without a next page, reaching the end of the row triggers no fetch.
            if (booksListItem.nextPage != null) {
                view.listener?.onSeeAll(booksListItem)
            }
        }
    }

    private class UpdatedRowSeeAllListener(
        private val booksListItem: BooksListItem,
        private val view: BooksListItemView
    ) : BooksRowView.BooksRowListener {

        override fun onLoadMore() {
            if (booksListItem.nextPage != null) {
                view.listener?.onSeeAll(booksListItem)
            }
        }
    }

    /**
     * This is read from resources on every access. It uses the same cell width dimension as the
     * adapter's column calculation.
     */
    private val thumbnailSizePoint: Point
        get() {
            val height = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
            val width = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
            return Point(width, height)
        }

    init {
        // The layout is inflated into this view, so the lookups below search its own children. The
        // vals are assigned here because they have no initializers.
        val view = LayoutInflater.from(context).inflate(R.layout.view_books_catalog_item, this)
        booksHeader = view.findViewById(R.id.books_header)
        sectionName = view.findViewById<TextView>(R.id.section_name).apply {
            // The typeface is cleared before the title text appearance is applied.
            typeface = null
            setTextAppearance(com.facebook.login.R.style.TextAppearance_AppCompat_Title)
        }
        seeAll = view.findViewById(R.id.see_all)
        rowView = view.findViewById<BooksRowView>(R.id.books_row_view).apply {
            // Nested scrolling is turned off for the horizontal row inside the outer vertical
            // list.
            isNestedScrollingEnabled = false
        }
        brandingBanner = view.findViewById(R.id.dalraVanBannerView)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
