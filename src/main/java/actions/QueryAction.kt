package actions

import app.layout.SearchLayoutHolder
import com.evsanor.pressreader.android.publications.fragment.SearchFragment

/**
 * Puts the search view model's query into the search box when it differs from what the box
 * shows, so typing there is not echoed back. kind is the callers' variant number; the search
 * screen passes 1.
 */
class QueryAction(
    private val kind: Int,
    private val fragment: SearchFragment
) : (String) -> Unit {

    override fun invoke(query: String) {
        if (fragment.view == null) return
        val searchView = (fragment.binding as SearchLayoutHolder).searchView
        if (searchView.text != query) {
            searchView.setText(query)
        }
    }
}
