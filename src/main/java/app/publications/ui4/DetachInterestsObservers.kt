/*
 * A callable that, when invoked, removes the loading observer and the interests observer from the
 * view model of the search view.
 */
package app.publications.ui4

import androidx.lifecycle.Observer
import app.account.Resource
import catalog.Interest
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView

class DetachInterestsObservers(
    private val view: SearchResultsInterestsView,
    private val loadingObserver: Observer<Resource<Boolean>>,
    private val interestsObserver: Observer<Resource<List<Interest>>?>
) : Function0<Unit> {
    override fun invoke() {
        // The view model is fetched again on each line; when get() returns null, that removal is
        // skipped.
        view.viewModelRef.get()?.mappedNewspapers?.removeObserver(loadingObserver)
        view.viewModelRef.get()?.searchResults?.removeObserver(interestsObserver)
    }
}
