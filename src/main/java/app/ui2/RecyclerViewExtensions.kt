package app.ui2

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.min

/**
 * Returns -1 when there are no children or no adapter.
 */
fun RecyclerView.getRemainingItemCount(): Int {
    return if (childCount > 0) {
        val lastPosition = getChildAdapterPosition(getChildAt(childCount - 1))
        adapter?.itemCount
            ?.minus(lastPosition)
            ?: -1
    } else -1
}

fun RecyclerView.getTopScrollFraction(threshold: Int): Float {
    // Offset of the first item's top below the padding; 0 without children,
    // 1 when the first visible item is not the first one
    val topOffset = if (childCount > 0) {
        val firstChild = getChildAt(0)
        val firstPosition = getChildAdapterPosition(firstChild)
        if (firstPosition == 0 && layoutManager != null) {
            layoutManager!!.getDecoratedTop(firstChild) - paddingTop
        } else {
            1
        }
    } else 0
    return when {
        topOffset == 0 -> 0f
        topOffset < 0 -> {
            // Fraction of threshold, capped at 1: topOffset -30 with threshold 60 gives 0.5.
            val limit = threshold.toFloat()
            min(limit, -topOffset.toFloat()) / limit
        }
        else -> 1f
    }
}

/** The same, for callers that hand the list in as an argument. */
object RecyclerViewExtensions {
    @JvmStatic
    fun getRemainingItemCount(recyclerView: RecyclerView): Int = recyclerView.getRemainingItemCount()

    @JvmStatic
    fun getScrollFraction(threshold: Int, recyclerView: RecyclerView): Float = recyclerView.getTopScrollFraction(threshold)
}
