package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [spacing] pixels below every item of a list, except the header views whose class is in
 * [excludedClasses].
 */
class HeaderExclusionDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    var excludedClasses: List<Class<*>> = emptyList()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (excludedClasses.any { it.isInstance(view) }) {
            outRect.setEmpty()
        } else {
            outRect.set(0, 0, 0, spacing)
        }
    }
}
