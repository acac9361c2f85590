/*
 * Shows languages in a RecyclerView, one row each with the name and a locale-formatted count.
 * Tapping a row goes through a LanguageClickListener, which calls this adapter's listener with the
 * tapped language and the adapter's filter.
 */
package app.publications.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.articles2.Language
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import java.text.NumberFormat

class LanguageAdapter(
    val filter: NewspaperFilter,
    private val languages: List<Language>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * If this is null when a row is tapped, the click does nothing.
     */
    var listener: OnLanguageSelectedListener? = null

    inner class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(com.evsanor.bp.android.R.id.title)
        val countView: TextView = itemView.findViewById(com.evsanor.bp.android.R.id.count)
    }

    interface OnLanguageSelectedListener {
        fun onLanguageSelected(language: Language, filter: NewspaperFilter)
    }

    override fun getItemCount() = languages.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever makes LanguageViewHolder instances.
        val viewHolder = holder as LanguageViewHolder
        val item = languages[position]
        viewHolder.nameView.text = item.name
        // The default-locale formatter adds grouping. For example, 12345 shows as "12,345" under a
        // US English locale.
        viewHolder.countView.text = NumberFormat.getInstance().format(item.count)
        // A new listener is set on each bind, so a recycled row always reports the language it
        // currently shows.
        viewHolder.itemView.setOnClickListener(LanguageClickListener(this, item))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The view is inflated with attachToRoot set to false because RecyclerView attaches item
        // views itself.
        return LanguageViewHolder(
            LayoutInflater.from(parent.context).inflate(
                com.evsanor.bp.android.R.layout.local_store_language_item,
                parent,
                false
            )
        )
    }
}
