/*
 * Size callback for the order image. On tablets that have a header, it sets a top margin on the
 * image and its wrapper, and then shows the logo progress and sets the logo's visibility from the
 * ads provider.
 */
package app.neworder

import android.view.View
import android.view.ViewGroup
import app.layout.LayoutHolder
import display.DensityUtils
import com.evsanor.pressreader.android.ui.NewOrderFragment
import com.evsanor.pressreader.android.view.OrderImageView

class LayoutAdjustListener(val fragment: NewOrderFragment, val holder: LayoutHolder) : OrderImageView.SizeListener {
  override fun adjustLayout(view: OrderImageView) {
    val orderFragment = fragment
    val layout = holder
    val tablet: Boolean = orderFragment.isTablet
    val topMargin: Int = run {
      var margin = 0
      val header: View? = layout.headerView

      if (tablet && header != null) {
        val imageHeight: Int = view.measuredHeight
        val availableHeight: Int = header.measuredHeight - DensityUtils.dpToPx(40)

        // Centers the image vertically inside the header on the first run.
        margin = if (orderFragment.isFirstRun) {
          // For example, a 600 px header minus 40 dp at 2x (80 px) leaves 520; a 320 px image
          // gives (520 - 320) / 2 = 100 px, and a taller image goes negative and is clamped to 0.
          var offset: Float = (availableHeight - imageHeight) / 2.0f
          if (offset > 0f) Unit else offset = 0f

          offset.toInt()
        } else {
          0
        }

        (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin = margin
        (layout.imageWrapper.layoutParams as ViewGroup.MarginLayoutParams).topMargin = margin

        view.requestLayout()
      }

      margin
    }

    val logoLayout = layout.logoLayout
    if (logoLayout != null) {
      logoLayout.setLogoProgressVisibility(View.VISIBLE)
      // With no logo the view becomes INVISIBLE rather than GONE, so it still takes up its space.
      logoLayout.setLogoVisibility(when (layout.adsProvider.hasLogo()) {
        true -> View.VISIBLE
        false -> View.INVISIBLE
      })
    }
  }
}
