/*
 * ListAdapter showing Interest items as text cells, with the given diff callback deciding which
 * rows change. Each bound cell shows the interest name, and a tap passes a Tag built from that
 * interest to the carousel holder through HomeFeedSectionClickListener.
 */
package app.articlepreview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.bp.android.R

import catalog.Interest
import app.layout2.Tag

class InterestAdapter(val clickListener: InterestsCarouselHolder, diffUtil: InterestsCarouselHolder.DiffCallback) : ListAdapter<Interest, RecyclerView.ViewHolder>(diffUtil) {

    /**
     * A bare holder; the text view is looked up by id on each bind.
     */
    private class InterestViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        /**
         * The Tag takes the interest id and name, with the third argument fixed at 0.0.
         */
        val tag = Tag(item.id, item.name, 0.0)

        holder.itemView.findViewById<TextView>(R.id.homefeed_interest_cell_text).apply {
            text = item.name
            setOnClickListener(HomeFeedSectionClickListener(clickListener, tag))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.article_homefeed_section_interest_cell, parent, false)
        return InterestViewHolder(view)
    }
}
