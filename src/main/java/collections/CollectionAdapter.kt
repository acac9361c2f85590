/*
 * Shows collections as checkable rows and keeps the checked ids in its own copy of the given set,
 * so the caller's set is left unchanged. The caller reads the result back from checkedIds.
 * setItems fills the rows, and a tap toggles one id and redraws only that row.
 */
package collections

import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/**
 * The reader's collections as a checkable list. [checkedIds] holds the ids of the checked rows; a
 * tap toggles its row.
 */
class CollectionAdapter(checkedIds: Set<String?>?) : RecyclerView.Adapter<CollectionAdapter.Holder>() {

    /**
     * A null argument starts with nothing checked. A null id is stored and toggled like any other
     * id.
     */
    val checkedIds: HashSet<String?> = HashSet(checkedIds.orEmpty())

    private val items = ArrayList<Collection>()

    class Holder(val view: CheckedTextView) : RecyclerView.ViewHolder(view)

    /**
     * Replaces the rows; entries that are not collections are left out.
     */
    fun setItems(list: List<*>) {
        items.clear()
        // No notify call follows, so the list shows the new rows only once the adapter is told to
        // redraw.
        list.filterIsInstanceTo(items)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = CheckedTextView(parent.context)
        view.setCheckMarkDrawable(android.R.drawable.checkbox_off_background)
        view.minHeight = (48 * parent.resources.displayMetrics.density).toInt()
        view.gravity = android.view.Gravity.CENTER_VERTICAL
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val collection = items[position]
        holder.view.text = collection.name
        holder.view.isChecked = checkedIds.contains(collection.id)
        holder.view.setCheckMarkDrawable(
            if (holder.view.isChecked) android.R.drawable.checkbox_on_background else android.R.drawable.checkbox_off_background
        )
        holder.view.setOnClickListener {
            // remove returns false when the id was not checked, so a single branch toggles it: a
            // checked id is removed and an unchecked id is added.
            if (!checkedIds.remove(collection.id)) {
                checkedIds.add(collection.id)
            }
            // Uses the holder's current position rather than the bound position, because the row
            // may have moved since it was bound.
            notifyItemChanged(holder.adapterPosition)
        }
    }
}
