/*
 * Clears focus from the hub's search field whenever the list scrolls vertically.
 */
package app.publications.ui2

import androidx.recyclerview.widget.RecyclerView
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment
import com.evsanor.pressreader.android.view.SearchView

class HubScrollListener(
  private val fragment: PublicationsHubFragment
) : RecyclerView.OnScrollListener() {
  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    // A scroll with a dy of 0 keeps focus, and a missing contentView or search view is skipped.
    if (dy != 0) {
      fragment.contentView?.let { it.findViewById<SearchView?>(R.id.search)?.clearSearchFocus() }
    }
  }
}
