package decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.bp.android.R

/**
 * The line between the rows of an article list in e-ink mode, where the cards have no shadows to
 * set them apart: a default-width line of the surface text colour below each row but the last.
 */
class FlowItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val divider = DividerDecoration(
        context,
        R.color.colorOnSurface,
        R.dimen.default_divider_width,
        SeparatorMargins(),
        DividerDecoration.Orientation.VERTICAL
    )

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        divider.getItemOffsets(outRect, view, parent, state)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        divider.onDraw(canvas, parent, state)
    }
}
