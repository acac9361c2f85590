package app.ui

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A [ListAdapter] that takes a null list as an empty one, so a result without data clears the
 * rows instead of being ignored.
 */
abstract class NullSafeListAdapter<T, VH : RecyclerView.ViewHolder>(
    diffCallback: DiffUtil.ItemCallback<T>
) : ListAdapter<T, VH>(diffCallback) {

    override fun submitList(list: List<T>?) {
        super.submitList(list ?: emptyList())
    }

    override fun submitList(list: List<T>?, commitCallback: Runnable?) {
        super.submitList(list ?: emptyList(), commitCallback)
    }
}
