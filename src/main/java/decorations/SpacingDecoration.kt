package decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [horizontalSpacing] pixels between neighbouring items side by side and [verticalSpacing]
 * pixels between rows; each gap is split evenly over the two items beside it.
 */
class SpacingDecoration : RecyclerView.ItemDecoration() {

    var horizontalSpacing = 0

    var verticalSpacing = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(horizontalSpacing / 2, verticalSpacing / 2, horizontalSpacing - horizontalSpacing / 2, verticalSpacing - verticalSpacing / 2)
    }
}
