package app.publications.ui2

import app.layout.SearchLayoutHolder
import com.evsanor.pressreader.android.publications.fragment.SearchFragment

/**
 * Runs when the search box is dismissed with its back icon: the box gives up its focus, so the
 * keyboard and the suggestions' focus state don't come back with the screen below. A screen
 * whose view is gone is left alone.
 */
class SearchDismissListener(private val fragment: SearchFragment) : () -> Unit {

    override fun invoke() {
        if (fragment.view == null) return
        (fragment.binding as SearchLayoutHolder).searchView.clearSearchFocus()
    }
}
