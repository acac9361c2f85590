/*
 * Mirrors the loading flag onto the search view's progress state, and a null value throws at the
 * !! unwrap.
 */
package app.publications.ui2

import app.layout.SearchLayoutHolder
import com.evsanor.pressreader.android.publications.fragment.SearchFragment

class SearchProgressAction(
  private val fragment: SearchFragment
) : (Boolean?) -> Unit {
  override fun invoke(loading: Boolean?) {
    (fragment.binding as SearchLayoutHolder).searchView.setInProgress(loading!!)
  }
}
