/*
 * Flattens the groups into one row list for the RecyclerView and keeps each group's open state in
 * a boolean array indexed like groups. A toggle flips that state, rebuilds the whole row list and
 * then reports a full data change, so every position is read from the current rows. Group rows
 * bind to CollectionItemViewHolder and collection rows to CollectionHolder. The values of
 * profileId and profileListener are read at bind time, so rows bound before they are set keep the
 * old values in their click listeners.
 */
package com.evsanor.pressreader.android.oem.collections.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.collections.ui.CollectionItemViewHolder
import app.collections.ui.CollectionProfileClickListener
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableGroup
import com.evsanor.pressreader.android.view.expandablerecyclerview.viewholders.GroupViewHolder

/**
 * The collections screen's list: a folder group ("/Sports" with "/Sports/Tennis"...) is a row that
 * opens and closes to show its collections; a group of one collection under its own name is shown
 * as that collection's row. A tap on a collection row goes to profileListener.
 */
class CollectionsAdapter(private val groups: List<ExpandableGroup<Collection>>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var profileId: String? = null
    var profileListener: CollectionsProfileListener? = null

    /**
     * One flag per group, at the same index as in groups, and all groups start closed; the array
     * is sized once, at construction.
     */
    private val expanded = BooleanArray(groups.size)

    /** One row: a group (item null) or a collection. */
    private class Row(val group: Int, val item: Collection?)

    private var rows: List<Row> = buildRows()

    /**
     * A group is single only when it holds exactly one collection and that collection's name
     * equals the group's title; such a group gets no group row, so its open flag is never used.
     */
    private fun isSingle(group: ExpandableGroup<Collection>): Boolean =
        group.itemCount == 1 && group.items[0].name == group.title

    private fun buildRows(): List<Row> {
        val result = ArrayList<Row>()
        groups.forEachIndexed { index, group ->
            if (isSingle(group)) {
                result.add(Row(index, group.items[0]))
            } else {
                result.add(Row(index, null))
                // A closed group adds only its own row: a group of three collections gives one row
                // when closed and four when open.
                if (expanded[index]) {
                    group.items.forEach { result.add(Row(index, it)) }
                }
            }
        }
        return result
    }

    override fun getItemCount(): Int = rows.size

    /**
     * The view type comes from the row alone, a null item meaning a group row, so it always
     * matches what onBindViewHolder expects at that position.
     */
    override fun getItemViewType(position: Int): Int = if (rows[position].item == null) TYPE_GROUP else TYPE_COLLECTION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_GROUP) {
            CollectionItemViewHolder(inflater.inflate(R.layout.collections_group_item, parent, false))
        } else {
            CollectionHolder(inflater.inflate(R.layout.collections_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        val item = row.item
        if (holder is CollectionItemViewHolder) {
            holder.itemView.findViewById<TextView>(R.id.title).text = groups[row.group].title
            // The listener is replaced on every bind, so a recycled holder toggles the group it
            // shows now and not the group from an earlier position.
            holder.listener = GroupViewHolder.OnGroupClickListener { toggle(row.group) }
            // The holder's open or closed look is set from the stored flag on each bind, because
            // recycled holders carry the look of their last group.
            if (expanded[row.group]) holder.expand() else holder.collapse()
        } else if (holder is CollectionHolder && item != null) {
            holder.title.text = item.name
            // An unset profileId reaches the click listener as an empty string.
            holder.itemView.setOnClickListener(CollectionProfileClickListener(profileListener, item, profileId ?: ""))
        }
    }

    /** Opens or closes a group; answers whether it is now open. */
    private fun toggle(group: Int): Boolean {
        expanded[group] = !expanded[group]
        // Rows are rebuilt before the change is reported, since item counts, view types and binds
        // all read rows.
        rows = buildRows()
        notifyDataSetChanged()
        return expanded[group]
    }

    private class CollectionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
    }

    private companion object {
        const val TYPE_GROUP = 0
        const val TYPE_COLLECTION = 1
    }
}
