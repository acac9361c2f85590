package com.evsanor.pressreader.android.oem.publications.view

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.NewspaperItem
import app.issues.MyLibraryViewModel
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The "my downloads" row of the home feed: the reader's library items side by side, each shown as
 * its thumbnail. The row follows the library while it is attached.
 */
class DownloadedView(context: Context) : RecyclerView(context) {

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /** Shows the library of the model; a previous model's subscriptions end. */
    fun bind(model: MyLibraryViewModel) {
        (adapter as? Adapter)?.subscription?.clear()
        adapter = Adapter(model)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (adapter as? Adapter)?.follow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (adapter as? Adapter)?.subscription?.clear()
    }

    /** The thumbnails of the library's items, in the library's order. */
    class Adapter(private val model: MyLibraryViewModel) : RecyclerView.Adapter<Adapter.Holder>() {

        /** The subscriptions of the row and its thumbnails. */
        val subscription = CompositeDisposable()

        private var items: List<NewspaperItem> = emptyList()

        private var libraryDisposable: Disposable? = null

        init {
            follow()
        }

        /** Follows the library, unless it is already followed. */
        fun follow() {
            if (libraryDisposable?.isDisposed == false) return
            val disposable = model.myLibraryCatalog.observeOn(AndroidSchedulers.mainThread()).subscribe { library ->
                items = library
                notifyDataSetChanged()
            }
            libraryDisposable = disposable
            subscription.add(disposable)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(MyLibraryThumbnailView(parent.context, null))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            DownloadedThumbnailBinder(holder, position, this).invoke(model, items)
        }

        override fun getItemCount(): Int = items.size

        class Holder(val thumbnailView: MyLibraryThumbnailView) : RecyclerView.ViewHolder(thumbnailView)
    }
}
