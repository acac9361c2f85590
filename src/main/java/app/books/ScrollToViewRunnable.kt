/*
 * Scrolls the details screen's scroll view so the description container comes into view. It
 * returns early if either view is missing, or if the container already lies strictly inside the
 * visible area. Otherwise it smooth-scrolls so the container's top is at the top of the scroll
 * view.
 */
package app.books

import android.graphics.Rect
import android.view.View
import androidx.core.widget.NestedScrollView
import com.evsanor.pressreader.android.books.BookDetailsFragment

class ScrollToViewRunnable(private val fragment: BookDetailsFragment) : Runnable {
    override fun run() {
        if (fragment.scrollView == null || fragment.descriptionContainer == null) {
            return
        }

        val scrollBounds = Rect()
        // scrollBounds holds the currently visible region in the scroll view's own coordinates.
        fragment.scrollView!!.getDrawingRect(scrollBounds)

        // Offset of the container inside the scroll view
        var top = 0f
        var child: View? = fragment.descriptionContainer
        // Adds up the y of each ancestor up to the first NestedScrollView. For example, a
        // container at y 40 inside a layout at y 300 gives top = 340.
        while (child !is NestedScrollView) {
            top += child!!.y
            child = child.parent as View?
        }

        // Nothing to do when the container is already fully visible
        val bottom = top + fragment.descriptionContainer!!.height
        // The comparisons are strict, so a container touching either visible edge still gets
        // scrolled to.
        if (scrollBounds.top < top && scrollBounds.bottom > bottom) {
            return
        }

        val view = fragment.scrollView
        if (view != null && fragment.descriptionContainer != null) {
            var totalTop = fragment.descriptionContainer!!.top
            var v: View = fragment.descriptionContainer as View
            // Adds ancestor tops up to the scroll view itself, but climbs at most ten parents.
            for (i in 0..9) {
                val p = v.parent
                if (p === view) {
                    break
                }
                totalTop += (p as View).top
                v = p
            }
            // Scrolls only vertically, to the container's summed top.
            view.smoothScrollTo(0, totalTop)
        }
    }
}
