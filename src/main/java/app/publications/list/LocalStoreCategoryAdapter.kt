/*
 * Shows HubItem categories in a RecyclerView, one row per category with a title and a second text
 * field. Each bind attaches a CategoryClickListener built from this adapter and the row's item.
 * The listener field and the filter are public, so the click listener can read them.
 */
package app.publications.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.articles2.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem

class LocalStoreCategoryAdapter(
    val filter: NewspaperFilter,
    private val categories: List<HubItem.Category>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: OnCategorySelectedListener? = null

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The layout must contain both title and count ids, or findViewById fails when the holder
         * is created.
         */
        val titleView: TextView = itemView.findViewById(com.evsanor.bp.android.R.id.title)
        val countView: TextView = itemView.findViewById(com.evsanor.bp.android.R.id.count)
    }

    interface OnCategorySelectedListener {
        fun onCategorySelected(category: Category, filter: NewspaperFilter)
    }

    override fun getItemCount() = categories.size

    /**
     * The holder cast holds because onCreateViewHolder only ever makes CategoryViewHolder
     * instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CategoryViewHolder
        val item = categories[position]
        viewHolder.titleView.text = item.category.displayName
        // The count field shows the category's level as text, so level 2 shows "2".
        viewHolder.countView.text = item.category.level.toString()
        // A new click listener is set on each bind, so a recycled row points at the category it
        // currently shows.
        viewHolder.itemView.setOnClickListener(CategoryClickListener(this, item))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The view is inflated without attaching it to the parent, because RecyclerView adds item
        // views itself.
        return CategoryViewHolder(
            LayoutInflater.from(parent.context).inflate(
                com.evsanor.bp.android.R.layout.local_store_custom_category_item,
                parent,
                false
            )
        )
    }
}
