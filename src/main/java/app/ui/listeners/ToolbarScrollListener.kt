/*
 * Scroll listener that tints the toolbar background between its normal and scrolled colors,
 * according to how far the list has scrolled relative to the toolbar height.
 */
package app.ui.listeners

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.bp.android.R
import app.ui2.RecyclerViewExtensions

class ToolbarScrollListener(val toolbar: Toolbar) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager
        val fraction =
            if (layoutManager != null && layoutManager.canScrollHorizontally())
                0.0f
            else
                RecyclerViewExtensions.getScrollFraction(
                    toolbar.height,
                    recyclerView
                )
        val context = recyclerView.context
        // ArgbEvaluatorCompat blends each ARGB channel linearly: fraction 0 gives toolbar_bg, 1
        // gives toolbar_bg_scrolled, and 0.5 gives the channel-wise midpoint.
        val color = com.google.android.material.animation.ArgbEvaluatorCompat.getInstance().evaluate(
            fraction,
            androidx.core.content.ContextCompat.getColor(context, R.color.toolbar_bg),
            androidx.core.content.ContextCompat.getColor(context, R.color.toolbar_bg_scrolled)
        )
        // Runs on every scroll event, so the color follows the scroll position continuously.
        toolbar.setBackgroundColor(color.toInt())
    }
}
