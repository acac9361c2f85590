package app.toc

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.core.R as FacebookR
import com.evsanor.bp.android.R as AppR

/**
 * Holds the title and page views of a section row. The title id comes from the Facebook library's
 * resources.
 */
class SectionViewHolder(item: View) : RecyclerView.ViewHolder(item) {

    val titleView: TextView = item.findViewById(FacebookR.id.title)
    val pagesView: TextView = item.findViewById(AppR.id.pages)

    companion object {
        const val viewType = 0
    }
}
