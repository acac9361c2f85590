/*
 * Shows a list of ListItem rows. submitItems replaces the whole list, getItemViewType tells
 * headers from publication cells, and onBindViewHolder either fills a header's texts or hands the
 * publication to CellBinder. CellBinder gets the picked state and reports taps through the
 * CellConfig listener of the AdapterConfig. That listener is read on every bind and tap, so it can
 * be set after the adapter is built.
 */
package cells

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.oem.onboarding.view.PublicationsHeaderView
import com.evsanor.pressreader.android.onboarding.PublicationCell
import editmode.ListItem
import ui.IssueThumbnailParams

/**
 * The rows of the onboarding publications grid: headers (view type 2, a whole grid row) and
 * publications (view type 1, one cell).
 */
class PublicationsAdapter(private val config: AdapterConfig) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Fills a publication cell: name, cover, picked state and tap. */
    class CellBinder(private val config: AdapterConfig.CellConfig) {
        fun bind(cell: PublicationCell, publication: Publication2) {
            cell.tag = publication
            cell.name.text = publication.getTitle()
            // With no listener set, the cell shows as not picked. A change to the picked state
            // appears only after the row is bound again.
            cell.isSelected = config.listener?.isSelected(publication) == true
            cell.setOnClickListener { config.listener?.onPublicationClick(it, publication) }
            IssueThumbnailParams(publication).createRequest(cell.thumbnail).into(cell.thumbnail)
        }
    }

    val cellBinder = CellBinder(config.cellConfig)

    private var items: List<ListItem<*>> = emptyList()

    /** Shows [list]; null empties the grid. */
    fun submitItems(list: List<ListItem<*>>?) {
        items = list ?: emptyList()
        // There is no diffing, so every visible row is bound again.
        notifyDataSetChanged()
    }

    fun getItemAt(position: Int): ListItem<*> = items[position]

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = if (items[position] is ListItem.Header) TYPE_HEADER else TYPE_PUBLICATION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == TYPE_HEADER) PublicationsHeaderView(parent.context) else PublicationCell(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A plain holder is enough because binding reads the views straight from itemView, cast
        // according to the view type.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is ListItem.Header -> {
                val header = holder.itemView as PublicationsHeaderView
                header.title.text = item.title
                header.subtitle.text = item.subtitle
            }
            is ListItem.PublicationItem -> {
                // Only the first publication of the item is shown. An item with no publications
                // leaves a recycled cell as its previous bind left it.
                item.publications.firstOrNull()?.let { cellBinder.bind(holder.itemView as PublicationCell, it) }
            }
        }
    }

    companion object {
        const val TYPE_PUBLICATION = 1
        const val TYPE_HEADER = 2
    }
}
