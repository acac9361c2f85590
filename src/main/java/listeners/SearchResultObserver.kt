package listeners

import com.evsanor.pressreader.android.publications.fragment.PublicationsListFragment

/**
 * Each new search result of a publications list rebinds its toolbar and its cells.
 */
class SearchResultObserver(
    private val fragment: PublicationsListFragment
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        fragment.updateContent(null, false)
        fragment.updateViewMode(fragment.viewMode)
    }
}
