package com.evsanor.pressreader.android.view.expandablerecyclerview.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The row of a group in an expandable list. A click on it (subclasses register this holder as the
 * row's click listener) is handed to the adapter's listener with the row's position; the adapter
 * then calls expand() or collapse() so the row can show its state.
 */
abstract class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    /** Told which group row was clicked; answers whether the group is now expanded. */
    fun interface OnGroupClickListener {
        fun onGroupClick(flatPosition: Int): Boolean
    }

    var listener: OnGroupClickListener? = null

    override fun onClick(v: View) {
        val position = bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            if (listener?.onGroupClick(position) == true) expand() else collapse()
        }
    }

    open fun expand() {
    }

    open fun collapse() {
    }
}
