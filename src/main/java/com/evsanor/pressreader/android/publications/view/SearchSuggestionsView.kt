/*
 * Hosts the search suggestion list. It inflates its layout and uses a two-column grid on tablets
 * or a single vertical list otherwise, and the adapter is set elsewhere. Subscriptions it holds
 * are cleared when it leaves the window.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.bp.android.R
import io.reactivex.disposables.CompositeDisposable
import app.publications.ui4.SearchSuggestionSpanSizeLookup
import display.DensityUtils

class SearchSuggestionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    lateinit var itemsRecycler: RecyclerView
    private val disposables = CompositeDisposable()
    /**
     * Receives suggestion clicks and dismissal, and may be null.
     */
    var clickedListener: SuggestionListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.search_suggestions_list_view, this)?.let {
            itemsRecycler = it.findViewById(R.id.search_suggestions_items_view)

            // Starts with no item decorations on the recycler.
            while (itemsRecycler.itemDecorationCount > 0)
                itemsRecycler.removeItemDecorationAt(0)

            val layoutManager: RecyclerView.LayoutManager?
            if (DensityUtils.isTablet()) {
                layoutManager = GridLayoutManager(context, 2)
                // On the tablet grid, a lookup given this view decides how many of the two columns
                // each item spans.
                layoutManager.spanSizeLookup = SearchSuggestionSpanSizeLookup(this)
            } else {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }
            itemsRecycler.layoutManager = layoutManager
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes the current subscriptions but keeps the container usable if the view is
        // attached again.
        disposables.clear()
    }

    interface SuggestionListener {
        fun onSuggestionClick(query: String, isRecent: Boolean)
        fun onDismiss()
    }

    companion object {
        const val defaultValue = 0
    }
}
