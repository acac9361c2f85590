package app.ui

import android.app.Activity
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import app.di3.AppContext
import com.evsanor.bp.android.R

/**
 * Screen and view measurements in pixels.
 */
object ViewGeometry {

    /** Width and height of the screen, e.g. (1080, 1920) on a portrait phone. */
    @JvmStatic
    fun getScreenSize(): Pair<Int, Int> {
        val metrics = Resources.getSystem().displayMetrics
        return Pair(metrics.widthPixels, metrics.heightPixels)
    }

    /** Height of the reader's top toolbar. */
    @JvmStatic
    fun getTopNavHeight(): Int =
            AppContext.getInstance().context.resources.getDimensionPixelSize(R.dimen.toolbar_height)

    /** Height of the reader's bottom navigation panel, a toolbar-high bar. */
    @JvmStatic
    fun getBottomNavHeight(): Int =
            AppContext.getInstance().context.resources.getDimensionPixelSize(R.dimen.toolbar_height)

    /** The part of the view that shows on screen, in screen coordinates. */
    @JvmStatic
    fun getVisibleRect(activity: Activity, view: View): Rect {
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        return rect
    }

    /**
     * Fills [out] with the view's rect in window coordinates, clipped to [bounds]; a null view
     * leaves [out] empty.
     */
    @JvmStatic
    fun fillViewRect(out: Rect, bounds: Rect, view: View?) {
        out.setEmpty()
        if (view == null) return
        val location = IntArray(2)
        view.getLocationInWindow(location)
        out.set(location[0], location[1], location[0] + view.width, location[1] + view.height)
        if (!out.intersect(bounds)) out.setEmpty()
    }
}
