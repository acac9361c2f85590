/*
 * Drops the search field's focus when a touch ends, but only while the view model reports results.
 */
package app.publications.ui2

import android.view.MotionEvent
import app.layout.SearchLayoutHolder
import app.ui.TouchListener
import com.evsanor.pressreader.android.publications.fragment.SearchFragment

class SearchTouchListener(
  private val fragment: SearchFragment,
  private val binding: SearchLayoutHolder
) : TouchListener {
  override fun onTouch(event: MotionEvent?) {
    // A null or false hasResults leaves focus unchanged, and events other than ACTION_UP are
    // ignored.
    if (fragment.viewModel.hasResults.value == true) {
      if (event?.action == MotionEvent.ACTION_UP) {
        binding.searchView.clearSearchFocus()
      }
    }
  }
}
