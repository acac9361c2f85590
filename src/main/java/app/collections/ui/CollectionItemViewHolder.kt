/*
 * Holds the title and arrow icon of an expandable group header and makes itself the click listener
 * for the whole item view. Collapse and expand swap the arrow drawable between pointing down and
 * pointing up.
 */
package app.collections.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.view.expandablerecyclerview.viewholders.GroupViewHolder

class CollectionItemViewHolder(itemView: View) : GroupViewHolder(itemView) {

    private val titleView: TextView

    private val iconView: ImageView

    init {
        itemView.setOnClickListener(this)
        titleView = itemView.findViewById(R.id.title)
        iconView = itemView.findViewById(R.id.iv_icon)
    }

    companion object {

        /**
         * FragmentActionClickListener and FragmentRetryClickListener both treat this action type
         * as the collections screen case.
         */
        const val DEFAULT_VALUE = 0
    }

    override fun collapse() {
        iconView.setImageResource(R.drawable.ic_arrow_down)
    }

    override fun expand() {
        iconView.setImageResource(R.drawable.ic_arrow_up)
    }
}
