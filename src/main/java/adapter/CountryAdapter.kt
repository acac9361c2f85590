package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.articles2.ContentInfo
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * Lists countries of the filter bar with their counts. A tap reports the row's item and the filter
 * this adapter was built with; nothing happens while no listener is set.
 */
class CountryAdapter(
    val filter: NewspaperFilter,
    private val items: List<ContentInfo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: OnCountrySelectedListener? = null

    class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(com.evsanor.bp.android.R.id.title)
        val countView: TextView = itemView.findViewById(com.evsanor.bp.android.R.id.count)
    }

    interface OnCountrySelectedListener {
        fun onCountrySelected(country: ContentInfo, filter: NewspaperFilter)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as RowHolder
        val item = items[position]
        viewHolder.nameView.text = item.name
        viewHolder.countView.text = item.count.toString()
        // A fresh listener on each bind makes a recycled row report the item it now shows.
        viewHolder.itemView.setOnClickListener { listener?.onCountrySelected(item, filter) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        RowHolder(
            LayoutInflater.from(parent.context)
                .inflate(com.evsanor.bp.android.R.layout.local_store_language_item, parent, false)
        )
}
