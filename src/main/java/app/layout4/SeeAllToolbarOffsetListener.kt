/*
 * Follows the app bar's collapse to animate the See All toolbar title, shifting it horizontally by
 * up to the fragment's translationX and moving its text size between the large and small sizes.
 */
package app.layout4

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.animation2.ValueInterpolator
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.oem.fragment.OemMyLibrarySeeAllFragment
import kotlin.math.abs

class SeeAllToolbarOffsetListener(private val fragment: OemMyLibrarySeeAllFragment) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        appBarLayout.let {
            val totalRange = it.totalScrollRange.toFloat()
            // fraction of the collapse, 0 when expanded and 1 when fully collapsed
            val offsetValue = if (totalRange != 0f) abs(verticalOffset / totalRange) else 0f
            val textView = it.findViewById<TextView>(R.id.toolbar_title)
            // A hidden title is left unchanged.
            if (textView.visibility == View.VISIBLE) {
                // For example, a scroll range of 200 and an offset of -50 give 0.25, so the title
                // moves a quarter of translationX and interpolate gets 0.75.
                textView.translationX = fragment.translationX * offsetValue
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ValueInterpolator.interpolate(fragment.largeTextSize, fragment.smallTextSize, 1 - offsetValue, fragment.smallTextSize))
            }
        }
    }
}
