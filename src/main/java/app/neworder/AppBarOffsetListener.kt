/*
 * Moves the order thumbnail along X as the app bar scrolls, by the share of the total scroll range
 * already scrolled.
 */
package app.neworder

import android.view.View
import com.evsanor.pressreader.android.publications.databinding.OrderBinding as LayoutBinding
import com.google.android.material.appbar.AppBarLayout

class AppBarOffsetListener(private val binding: LayoutBinding, private val translationFactor: Float) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val f = appBarLayout.totalScrollRange.toFloat()
        // A zero range would divide by zero, so it is skipped, as is a toolbar that is not
        // visible.
        if (f != 0.0f && binding.toolbar.visibility == View.VISIBLE) {
            // An offset of -50 with a range of 200 and a factor of 80 gives 0.25 * 80 = 20.
            val translation = Math.abs(verticalOffset / f) * translationFactor
            binding.orderThumbnail.translationX = translation
        }
    }
}
