package listeners

import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.oem.onboarding.fragment.OemOnboardingFragment

/** The user drags the search results: the keyboard goes away so that they can be seen. */
class SearchRecyclerScrollListener(private val fragment: OemOnboardingFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            fragment.searchView?.hideKeyboard()
        }
    }
}
