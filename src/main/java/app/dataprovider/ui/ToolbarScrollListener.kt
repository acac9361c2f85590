/*
 * Animates the collapsing toolbar as the app bar scrolls. The icon and follow button fade, and the
 * icon shrinks, as the bar collapses. The title holder shrinks toward 60% and slides left across
 * the gap measured by CenterLayoutListener.
 */
package app.dataprovider.ui

import com.google.android.material.appbar.AppBarLayout
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.flow.dataprovider.DataProviderFragment
import android.view.View
import kotlin.math.abs

class ToolbarScrollListener(
    val fragment: DataProviderFragment,
    val toolbarOffset: Int
) : AppBarLayout.OnOffsetChangedListener {
    
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
        // Offset runs from 0 (expanded) to -totalScrollRange (collapsed), so alpha goes from 1 to
        // 0; for example, offset -50 of range 200 gives alpha 0.75, scale 0.9 and a holder shift
        // of -0.25*toolbarOffset.
        val alpha = 1f - abs(offset.toFloat() / fragment.appBarLayout.totalScrollRange.toFloat())
        val scale = 0.6f + alpha * 0.39999998f
        val translationX = (-toolbarOffset * alpha + toolbarOffset).toFloat()

        appBarLayout!!.findViewById<View>(R.id.iv_icon).also {
            it.alpha = alpha
            it.scaleX = alpha
            it.scaleY = alpha
        }
        fragment.btnFollow.alpha = alpha
        fragment.llHolder.also {
            it.translationX = -translationX
            it.scaleX = scale
            it.scaleY = scale
        }
    }
}
