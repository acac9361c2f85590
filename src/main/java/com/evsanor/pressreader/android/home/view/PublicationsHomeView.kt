package com.evsanor.pressreader.android.home.view

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.publications.HeaderClickListener
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.onboarding.PublicationCell
import com.evsanor.pressreader.android.publications.model.HubItemView
import ui.IssueThumbnailParams

/**
 * The publications row of the home screen: a title (with the region under it) over a sideways
 * list of the hub's publications. A tap on a publication goes to [setListener]'s listener with the
 * cell, whose tag is the publication ([HubItemView.Publication]); a tap on the title goes to
 * [headerClickListener].
 */
class PublicationsHomeView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface Listener {
        fun onClick(view: View)
        fun onLongClick(view: View)
    }

    interface OnHeaderClickListener {
        fun onHeaderClick(view: View)
    }

    var headerClickListener: OnHeaderClickListener? = null

    /** The hub this row shows (its id), as the last bind set it. */
    var idObject: Any? = null
        private set

    /** The filter "see all" of this row opens. */
    var filterOption: NewspaperFilter.FilterOption = NewspaperFilter.FilterOption.All
        private set

    private var listener: Listener? = null

    private val title = TextView(context)
    private val region = TextView(context)
    private val list = RecyclerView(context)

    val pager = Pager(list)

    /** The scroll position of the list, to give back to [setPublications] after a rebind. */
    val recyclerState: Parcelable?
        get() = list.layoutManager?.onSaveInstanceState()

    init {
        orientation = VERTICAL
        title.setOnClickListener(HeaderClickListener(this))
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        addView(title, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(region, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setSingleTitle(text: String?) {
        title.text = text
        title.visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
    }

    fun setIdObject(id: Any?) {
        idObject = id
    }

    /** Shows [items]; [savedState] (from [recyclerState]) brings the list back to where it was. */
    fun setPublications(
        items: List<HubItemView.Publication>,
        regionName: String,
        savedState: Parcelable?,
        filter: NewspaperFilter.FilterOption
    ) {
        filterOption = filter
        region.text = regionName
        region.visibility = if (regionName.isEmpty()) GONE else VISIBLE
        val adapter = list.adapter as? PublicationsAdapter ?: PublicationsAdapter().also { list.adapter = it }
        adapter.submit(items)
        if (savedState != null) {
            list.layoutManager?.onRestoreInstanceState(savedState)
        }
    }

    /** The list of the row; [release] lets go of its cells while the row is off screen. */
    class Pager(private val list: RecyclerView) {
        fun release() {
            list.adapter = null
        }
    }

    private inner class PublicationsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<HubItemView.Publication> = emptyList()

        fun submit(newItems: List<HubItemView.Publication>) {
            items = newItems
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val cell = PublicationCell(parent.context)
            val width = (CELL_WIDTH_DP * resources.displayMetrics.density).toInt()
            cell.layoutParams = RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            cell.setOnClickListener { listener?.onClick(it) }
            cell.setOnLongClickListener {
                listener?.onLongClick(it)
                listener != null
            }
            return object : RecyclerView.ViewHolder(cell) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val cell = holder.itemView as PublicationCell
            val newspaper = item.item.newspaper
            cell.tag = item
            cell.name.text = newspaper.getTitle()
            cell.name.visibility = if (item.item.showTitle) VISIBLE else GONE
            IssueThumbnailParams(newspaper).createRequest(cell.thumbnail).into(cell.thumbnail)
        }
    }

    companion object {
        private const val CELL_WIDTH_DP = 96
    }
}
