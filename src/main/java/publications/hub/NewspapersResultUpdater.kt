/*
 * Whenever a watched resource changes, rebuilds the combined search result from the view model and
 * sets it on the mediator; the incoming value is only type-checked.
 */
package publications.hub

import search.SearchViewModel

import androidx.lifecycle.MediatorLiveData
import app.account.Resource
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

internal class NewspapersResultUpdater(
    private val liveData: MediatorLiveData<Resource<PublicationsSearchResult>>,
    private val viewModel: SearchViewModel,
) : (Any?) -> Unit {
    override fun invoke(incomingResource: Any?) {
        incomingResource as Resource<*>
        liveData.setValue(SearchViewModel.combineResults(viewModel))
    }
}
