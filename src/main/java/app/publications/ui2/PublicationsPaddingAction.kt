/*
 * When invoked, sets the list's top padding and adds a spacing decoration that is configured with
 * one excluded header class.
 */
package app.publications.ui2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView
import decoration.HeaderExclusionDecoration
import java.util.ArrayList

class PublicationsPaddingAction(
  private val recyclerView: RecyclerView,
  private val topPadding: Int,
  private val spacing: Int,
) : (View) -> Unit {
  override fun invoke(it: View) {
    with(recyclerView) {
      // Only the top padding changes, to topPadding, while left, right and bottom keep their
      // current values.
      setPadding(paddingLeft, topPadding, paddingRight, paddingBottom)
      addItemDecoration(
        HeaderExclusionDecoration(spacing).apply {
          // PublicationsHeaderView is the decoration's only excluded class.
          this.excludedClasses = ArrayList<Class<*>>().apply {
            add(PublicationsHeaderView::class.java)
          }
        }
      )
    }
  }
}
