package decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * The space around a divider line: [marginTop] and [marginBottom] are dimension resources (0 for
 * none), [startMarginsCount] the line's inset from the list's start, in dp.
 */
class SeparatorMargins(
    @DimenRes val marginTop: Int = 0,
    @DimenRes val marginBottom: Int = 0,
    val startMarginsCount: Int = 0,
)

/**
 * Draws a line of [colorId] and thickness [sizeResId] between the items of a list: below each item
 * of a VERTICAL list, to the end of each item of a HORIZONTAL one. No line follows the last item.
 */
class DividerDecoration(
    context: Context,
    @ColorRes colorId: Int,
    @DimenRes sizeResId: Int,
    marginsConfig: SeparatorMargins,
    private val orientation: Orientation,
) : RecyclerView.ItemDecoration() {

    /** The orientation of the list the lines separate. */
    enum class Orientation { VERTICAL, HORIZONTAL }

    private val paint = Paint().apply { color = ContextCompat.getColor(context, colorId) }
    private val size = context.resources.getDimensionPixelSize(sizeResId)
    private val marginTop = dimension(context, marginsConfig.marginTop)
    private val marginBottom = dimension(context, marginsConfig.marginBottom)
    private val startInset = (marginsConfig.startMarginsCount * context.resources.displayMetrics.density).toInt()

    private fun dimension(context: Context, @DimenRes id: Int): Int =
        if (id == 0) 0 else context.resources.getDimensionPixelSize(id)

    private fun isLast(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        return position == RecyclerView.NO_POSITION || position >= count - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (isLast(view, parent)) return
        when (orientation) {
            Orientation.VERTICAL -> outRect.bottom = marginTop + size + marginBottom
            Orientation.HORIZONTAL -> outRect.right = size
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent)) continue
            when (orientation) {
                Orientation.VERTICAL -> {
                    val top = child.bottom + marginTop
                    canvas.drawRect(
                        (parent.paddingLeft + startInset).toFloat(), top.toFloat(),
                        (parent.width - parent.paddingRight).toFloat(), (top + size).toFloat(), paint
                    )
                }
                Orientation.HORIZONTAL -> {
                    canvas.drawRect(
                        child.right.toFloat(), (child.top + marginTop).toFloat(),
                        (child.right + size).toFloat(), (child.bottom - marginBottom).toFloat(), paint
                    )
                }
            }
        }
    }
}
