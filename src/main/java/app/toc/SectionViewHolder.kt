package app.toc

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.bp.android.R as AppR

/**
 * Holds the title and page views of a section row.
 */
class SectionViewHolder(item: View) : RecyclerView.ViewHolder(item) {

    val titleView: TextView = item.findViewById(AppR.id.title)
    val pagesView: TextView = item.findViewById(AppR.id.pages)

    companion object {
        const val viewType = 0
    }
}
