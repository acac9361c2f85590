/*
 * Does the same work as NewspapersResultUpdater: any emission triggers a fresh combineResults over
 * the view model, so the mediator's value never depends on the emitted resource itself.
 */
package publications.hub

import search.SearchViewModel

import androidx.lifecycle.MediatorLiveData
import app.account.Resource
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

internal class PublicationsResultUpdater(
    private val liveData: MediatorLiveData<Resource<PublicationsSearchResult>>,
    private val viewModel: SearchViewModel,
) : (Any?) -> Unit {
    override fun invoke(incomingResource: Any?) {
        incomingResource as Resource<*>
        liveData.setValue(SearchViewModel.combineResults(viewModel))
    }
}
