package listeners

import androidx.recyclerview.widget.RecyclerView

/** The holder shown for an adapter position of [recyclerView], or null when it is not laid out. */
class PositionToViewHolder(private val recyclerView: RecyclerView) : (Int) -> RecyclerView.ViewHolder? {
    override fun invoke(position: Int): RecyclerView.ViewHolder? =
        recyclerView.findViewHolderForAdapterPosition(position)
}
