package results

import androidx.lifecycle.Observer
import app.account.Resource
import app.publications.list.SearchInterestsAdapter.Companion.setInterests
import catalog.Interest
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView

/**
 * Shows each successful interests result in the view's grid; other states leave it as it is.
 */
class InterestsObserver(
    private val view: SearchResultsInterestsView
) : Observer<Resource<List<Interest>>?> {

    override fun onChanged(value: Resource<List<Interest>>?) {
        if (value is Resource.SuccessResource) {
            view.adapter?.setInterests(value.data ?: emptyList())
        }
    }
}
