/*
 * Runs after a layout pass so the views have real sizes. It pins the title holder's pivot to its
 * left-middle, measures the gap from the home icon's right edge to the holder's left edge, and
 * passes that gap to a ToolbarScrollListener on the app bar.
 */
package app.dataprovider.ui

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import com.evsanor.pressreader.android.flow.dataprovider.DataProviderFragment
import app.ui.ViewGeometry

class CenterLayoutListener(
    val fragment: DataProviderFragment,
    val holder: View
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        fragment.llHolder.apply {
            pivotX = 0f
            pivotY = height / 2f
        }
        val layoutRect = ViewGeometry.getVisibleRect(holder.context as Activity, fragment.llHolder)
        val iconRect = ViewGeometry.getVisibleRect(holder.context as Activity, fragment.homeIcon)
        val toolbarOffset = layoutRect.left - iconRect.right

        fragment.appBarLayout.addOnOffsetChangedListener(
            ToolbarScrollListener(fragment, toolbarOffset)
        )

        // Removing itself after the first call stops later layouts from adding more scroll
        // listeners.
        fragment.llHolder.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
