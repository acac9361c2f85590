package catalog

import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.ui.search.PublicationsSearchFragment

/**
 * Hides the keyboard of the search screen as soon as the user drags its result list.
 */
class CatalogScrollListener(private val fragment: PublicationsSearchFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && fragment.view != null) {
            fragment.binding.searchView.hideKeyboard()
        }
    }
}
