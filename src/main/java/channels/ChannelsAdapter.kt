/*
 * Lists publications as padded text rows. ListAdapter compares each submitted list with the shown
 * one on a background thread, using SameCid. The listener is read when a tap happens, so it may be
 * set or changed after the rows are bound.
 */
package channels

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.catalog.Publication2
import display.DensityUtils

/**
 * The channels to pick from: one row per publication, showing its title. A tap on a row hands the
 * publication to [listener].
 */
class ChannelsAdapter : ListAdapter<Publication2, ChannelsAdapter.ChannelViewHolder>(SameCid) {

    interface Listener {
        fun onNewspaperSelected(newspaper: Publication2)
    }

    var listener: Listener? = null

    class ChannelViewHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view = TextView(parent.context)
        val padding = DensityUtils.dpToPx(16)
        view.setPadding(padding, padding, padding, padding)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ChannelViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val newspaper = getItem(position)
        holder.title.text = newspaper.title
        // The click handler holds this row's publication. Rebinding a recycled row replaces the
        // handler, so a tap always reports the row's current publication.
        holder.title.setOnClickListener { listener?.onNewspaperSelected(newspaper) }
    }

    /**
     * Rows match by cid. A matching row is redrawn only when its title changes, since the title is
     * all the row shows.
     */
    private object SameCid : DiffUtil.ItemCallback<Publication2>() {
        override fun areItemsTheSame(oldItem: Publication2, newItem: Publication2) = oldItem.cid == newItem.cid
        override fun areContentsTheSame(oldItem: Publication2, newItem: Publication2) =
            oldItem.cid == newItem.cid && oldItem.title == newItem.title
    }
}
