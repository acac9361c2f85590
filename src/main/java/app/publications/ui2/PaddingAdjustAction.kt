/*
 * Sets the bottom padding of the publications_sections list from a numeric callback argument.
 */
package app.publications.ui2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import display.DensityUtils
import com.evsanor.bp.android.R

class PaddingAdjustAction(
  private val view: View
) : (Any?, Any?) -> Unit {
  override fun invoke(
    arg1: Any?,
    heightPx: Any?
  ) {
    (arg1 as Number).toInt()
    // The second argument is read as dp and converted with dpToPx, while start, top and end
    // padding keep their values.
    val dp = (heightPx as Number).toInt()
    with(view.findViewById<RecyclerView>(R.id.publications_sections)) {
      setPadding(paddingStart, paddingTop, paddingEnd, DensityUtils.dpToPx(dp))
    }
  }
}
