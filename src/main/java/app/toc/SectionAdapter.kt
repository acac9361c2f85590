/*
 * Shows a list of SectionRange rows in a RecyclerView: each bound row gets the section's title and
 * pages text, and a click listener built from the adapter's OnSectionClickListener and that
 * section.
 */
package app.toc

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.layout2.SectionRange
import com.evsanor.bp.android.R

/**
 * The table of contents' rows: each section's name and pages; a tap hands the section's range to
 * [listener].
 */
class SectionAdapter(private val listener: OnSectionClickListener) : RecyclerView.Adapter<SectionViewHolder>() {

    interface OnSectionClickListener {
        fun onSectionClick(section: SectionRange)
    }

    /**
     * Assigning a new list does not notify the adapter here, so the caller must call a notify
     * method afterwards or the rows keep showing the old data.
     */
    var sections: List<SectionRange> = emptyList()

    override fun getItemCount(): Int = sections.size

    override fun getItemViewType(position: Int): Int = SectionViewHolder.viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder =
        SectionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.toc_section, parent, false))

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        val section = sections[position]
        holder.titleView.text = section.title
        holder.pagesView.text = section.pages
        holder.itemView.setOnClickListener(SectionClickListener(listener, section))
    }
}
