/*
 * Turns a list of HubItem into a grid of book cells, where a SingleBook item gets a cover cell
 * built in code and every other item gets an inflated loading row. ListAdapter compares each
 * submitted list with BooksDiffCallback and updates only the rows that changed. BookHolder.bind
 * starts the cover load through Glide and sets the click, and onViewRecycled undoes both, so the
 * two must stay paired. Every bind, including a loader's, reports its position to the listener.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Point
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.bookopen.OpenBookHelper
import books.Book
import catalog4.NewspaperCatalog
import com.bumptech.glide.Glide
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.publications.model.HubItem
import io.reactivex.disposables.CompositeDisposable

/**
 * Book covers of the search results, each [size] large, with a loading cell while more can come.
 * A tap on a cover goes to the listener, and each bound position tells it how far the list has
 * been scrolled, so it can ask for the next page.
 */
class BooksAdapter(
    val size: Point,
    val listener: OnBookListener,
    val subscription: CompositeDisposable,
    val openBookHelper: OpenBookHelper,
    val booksRepository: NewspaperCatalog?,
) : ListAdapter<HubItem, RecyclerView.ViewHolder>(BooksDiffCallback) {

    /**
     * Both calls go to the owner of the list: onScrolled with each bound position and the current
     * item count, onBookClick with the tapped cell's book.
     */
    interface OnBookListener {
        fun onScrolled(lastVisibleItemId: Int, itemCount: Int)

        fun onBookClick(book: Book)
    }

    /**
     * Anything that is not a SingleBook, including the loading marker, is drawn as the loader row.
     */
    override fun getItemViewType(position: Int): Int =
        if (getItem(position) is HubItem.SingleBook) TYPE_BOOK else TYPE_LOADER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_LOADER) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.pr_loading_cell, parent, false)
            // The loader row has no fields to fill, so an empty anonymous holder is enough.
            return object : RecyclerView.ViewHolder(view) {}
        }
        val context = parent.context
        val cell = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Fixed at size.x wide; the height wraps the cover plus the title below it.
            layoutParams = RecyclerView.LayoutParams(size.x, RecyclerView.LayoutParams.WRAP_CONTENT)
        }
        val cover = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            // The cover is exactly size.x by size.y, and CENTER_CROP crops any preview with a
            // different aspect ratio to fill it.
            layoutParams = LinearLayout.LayoutParams(size.x, size.y)
        }
        val title = TextView(context).apply {
            maxLines = 2
        }
        cell.addView(cover)
        cell.addView(title)
        return BookHolder(cell, cover, title)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Both checks are needed: the holder type comes from the view type and the item from the
        // current list, and only a book holder with a book item can be bound.
        if (holder is BookHolder && item is HubItem.SingleBook) {
            holder.bind(item.book)
        }
        // With 20 items, binding position 19 reports (19, 20), so the listener can see the end is
        // near and ask for the next page.
        listener.onScrolled(position, itemCount)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is BookHolder) {
            // Cancels any pending load so a late result cannot land in a cover that now shows
            // another book.
            Glide.with(holder.cover).clear(holder.cover)
            // Drops the click listener, which captured the previous book.
            holder.itemView.setOnClickListener(null)
        }
    }

    /**
     * Inner, so bind can reach the adapter's listener.
     */
    inner class BookHolder(
        cell: LinearLayout,
        val cover: ImageView,
        val title: TextView,
    ) : RecyclerView.ViewHolder(cell) {

        fun bind(book: Book) {
            title.text = book.title
            Glide.with(cover).load(book.previewUrl).into(cover)
            itemView.setOnClickListener { listener.onBookClick(book) }
        }
    }

    object BooksDiffCallback : DiffUtil.ItemCallback<HubItem>() {
        /**
         * Two books are the same row when their cid matches, so a refreshed list keeps a book's
         * cell in place; for other items, only the identical instance is the same row.
         */
        override fun areItemsTheSame(oldItem: HubItem, newItem: HubItem): Boolean =
            if (oldItem is HubItem.SingleBook && newItem is HubItem.SingleBook)
                oldItem.book.cid == newItem.book.cid
            else
                oldItem === newItem

        override fun areContentsTheSame(oldItem: HubItem, newItem: HubItem): Boolean = oldItem == newItem
    }

    companion object {
        const val TYPE_BOOK = 0
        const val TYPE_LOADER = 1
    }
}
