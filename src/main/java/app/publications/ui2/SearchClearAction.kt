/*
 * On any non-null signal, removes focus from the search field and resets searchLoading to null.
 */
package app.publications.ui2

import app.layout.SearchLayoutHolder
import com.evsanor.pressreader.android.publications.fragment.SearchFragment

class SearchClearAction(
  private val fragment: SearchFragment
) : (Boolean?) -> Unit {
  override fun invoke(shouldReset: Boolean?) {
    // A null value means no signal, and whether the value is true or false does not matter.
    if (shouldReset != null) {
      (fragment.binding as SearchLayoutHolder).searchView.clearSearchFocus()
      fragment.viewModel.searchLoading.postValue(null)
    }
  }
}
