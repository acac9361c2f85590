/*
 * Switches the search screen between suggestions and results based on the hasResults flag.
 */
package app.publications.ui2

import android.view.View
import app.layout.SearchLayoutHolder
import com.evsanor.pressreader.android.publications.adapter.SearchResultsAdapter
import com.evsanor.pressreader.android.publications.fragment.SearchFragment

class SearchVisibilityAction(
  private val fragment: SearchFragment
) : (Boolean?) -> Unit {
  override fun invoke(hasResults: Boolean?) {
    with(fragment) {
      val filter = viewModel.newspaperState.value
      // Any filter other than All counts as filtered, which keeps the tabs visible. For example,
      // with no results and a non-All filter, the tabs and suggestions are shown and the pager is
      // hidden.
      val filtered = filter != null && filter != SearchResultsAdapter.SearchFilterType.All
      with(binding as SearchLayoutHolder) {
        // A null hasResults throws here.
        searchResultsTabLayout.visibility = if (hasResults!! || filtered) View.VISIBLE else View.GONE
        viewPager.visibility = if (hasResults) View.VISIBLE else View.GONE
        suggestionsView.visibility = if (hasResults) View.GONE else View.VISIBLE
      }
    }
  }
}
