package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di3.DaggerAppComponent
import app.di3.AppComponentHolder
import app.publications.ui4.BooksRowScrollListener
import app.ui2.RecyclerViewExtensions
import books.Book
import com.evsanor.pressreader.android.publications.adapter.BooksAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import io.reactivex.disposables.CompositeDisposable

/**
 * A horizontal row of book covers. Near its end the row asks its [BooksRowListener] for more
 * books; a tapped cover goes to the click callback given with the items.
 */
class BooksRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    interface BooksRowListener {
        fun onLoadMore()
    }

    private var booksRowListener: BooksRowListener? = null
    private var bookClick: (Book) -> Unit = {}
    /** The row's subscriptions (its books' states); the list clears them when the row is recycled. */
    val disposables = CompositeDisposable()

    /** The row's scroll position, to hand back to [bindItems] later. */
    val recyclerState: Parcelable?
        get() = layoutManager?.onSaveInstanceState()

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        addOnScrollListener(BooksRowScrollListener(this))
    }

    fun setBooksRowListener(listener: BooksRowListener?) {
        booksRowListener = listener
    }

    /**
     * Shows items (books and a trailing loader) as covers of size; savedState (a
     * [recyclerState]) is restored when given. The third argument is not used by the row.
     */
    fun bindItems(
        size: Point,
        items: List<HubItem>,
        grid: Boolean,
        onBookClick: (Book) -> Unit,
        savedState: Parcelable?
    ) {
        bookClick = onBookClick
        val component = AppComponentHolder.component as DaggerAppComponent.AppComponentImpl
        val booksAdapter = adapter as? BooksAdapter ?: BooksAdapter(
            size,
            object : BooksAdapter.OnBookListener {
                override fun onScrolled(lastVisibleItemId: Int, itemCount: Int) {
                }

                override fun onBookClick(book: Book) {
                    bookClick(book)
                }
            },
            disposables,
            component.createSessionManager(),
            component.newspaperCatalogProvider.get()
        ).also { adapter = it }
        booksAdapter.submitList(items)
        savedState?.let { layoutManager?.onRestoreInstanceState(it) }
    }

    fun show() {
        visibility = View.VISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
    }

    companion object {
        private const val LOAD_MORE_THRESHOLD = 5

        /** Asks for more books once fewer than a few covers are left after the visible ones. */
        @JvmStatic
        fun handleScroll(view: BooksRowView, recyclerView: RecyclerView) {
            val remaining = RecyclerViewExtensions.getRemainingItemCount(recyclerView)
            if (remaining in 0 until LOAD_MORE_THRESHOLD) {
                view.booksRowListener?.onLoadMore()
            }
        }
    }
}
