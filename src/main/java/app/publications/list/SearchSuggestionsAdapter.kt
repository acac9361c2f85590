/*
 * Shows search suggestions in a RecyclerView, with header rows for special entries and plain rows
 * for named ones. The initial list is submitted at construction. Updates are diffed with a
 * callback that matches named items by label and special items by class. Binding sets each row's
 * text and click handling: named rows report to the listener through SuggestionClickListener, and
 * the history header shows a clear button.
 */
package app.publications.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.articles2.SearchSuggestion
import app.gallery.LogUtil
import app.listeners.ToolbarClickListener
import app.ui.NullSafeListAdapter
import com.evsanor.bp.android.R
import logging.Logger

class SearchSuggestionsAdapter(data: List<SearchSuggestion>) :
    NullSafeListAdapter<SearchSuggestion, RecyclerView.ViewHolder>(suggestionDiff) {

    /**
     * isHistory is true when the picked suggestion is a HistoryItem.
     */
    interface SuggestionListener {
        fun onSuggestionSelected(text: String, isHistory: Boolean)
        fun onClearClicked()
    }

    var listener: SuggestionListener? = null

    init { submitList(data) }

    companion object {
        private val suggestionDiff = object : DiffUtil.ItemCallback<SearchSuggestion>() {
            // Both items must share a class. Two special items of one class always match; named
            // items also need equal labels, so two HistoryItems labelled "news" match, but a
            // HistoryItem and a different named subclass with that label do not.
            override fun areItemsTheSame(a: SearchSuggestion, b: SearchSuggestion) =
                a::class == b::class && (b is SearchSuggestion.SpecialItem ||
                        (b is SearchSuggestion.NamedItem && a is SearchSuggestion.NamedItem && b.label == a.label))
            override fun areContentsTheSame(a: SearchSuggestion, b: SearchSuggestion) = a == b
        }
    }

    /**
     * Holds the list given to the constructor.
     */
    val items: List<SearchSuggestion> = data

    enum class ViewType { Item, Title }

    /**
     * SpecialItem rows use the Title layout and all others the Item layout; the enum ordinals
     * serve as the integer view types.
     */
    override fun getItemViewType(position: Int): Int =
        if (getItem(position) is SearchSuggestion.SpecialItem) ViewType.Title.ordinal else ViewType.Item.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(
            if (viewType == ViewType.Title.ordinal) R.layout.search_suggestion_title else R.layout.search_suggestion_item,
            parent, false
        )
        return SuggestionViewHolder(view)
    }

    inner class SuggestionViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val titleView: TextView = v.findViewById(R.id.title)
        /**
         * Nullable because only layouts that contain clear_button provide it.
         */
        val clearButton: View? = v.findViewById(R.id.clear_button)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only SuggestionViewHolder instances.
        val h = holder as SuggestionViewHolder
        val item = getItem(position)
        when (item) {
            is SearchSuggestion.NamedItem -> {
                h.titleView.text = item.label
                h.itemView.setOnClickListener(SuggestionClickListener(this, item))
            }
            is SearchSuggestion.EmptyItem -> {
                h.titleView.text = h.itemView.context.resources.getString(R.string.history)
                h.clearButton?.apply {
                    visibility = View.VISIBLE
                    // The clear button's clicks are routed through ToolbarClickListener, built
                    // with this adapter.
                    setOnClickListener(ToolbarClickListener(3, this@SearchSuggestionsAdapter))
                }
            }
            is SearchSuggestion.ErrorItem -> {
                h.titleView.text = h.itemView.context.resources.getString(R.string.search_trending_title)
                // Hidden explicitly, since a recycled header row may have shown the button for the
                // history entry.
                h.clearButton?.visibility = View.GONE
            }
            is SearchSuggestion.LoadingItem -> {
                h.titleView.text = h.itemView.context.resources.getString(R.string.suggestions)
                h.clearButton?.visibility = View.GONE
            }
            else -> {
                // Any other subtype is only logged, and the row keeps whatever text it had before.
                val logger = Logger.instance
                logger.log(
                    LogUtil.logAndBuild(logger, "SearchSuggestionsAdapter", "Unknown item ")
                        .append(item::class).toString()
                )
            }
        }
    }
}
