/*
 * Recomputes an availability flag from the view model whenever a watched source emits, ignoring
 * the emitted value.
 */
package publications.hub

import search.SearchViewModel

import androidx.lifecycle.MediatorLiveData
import app.account.Resource
import com.evsanor.pressreader.android.publications.adapter.SearchResultsAdapter

internal class ArticlesAvailabilityUpdater(
    private val liveData: MediatorLiveData<Boolean>,
    private val viewModel: SearchViewModel,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Outside the Articles filter the flag is just the downloaded-only setting, which defaults
        // to false when unset.
        var available = viewModel.isDownloadedOnly.value ?: false
        if (viewModel.newspaperState.value == SearchResultsAdapter.SearchFilterType.Articles) {
            val results = viewModel.libraryResults.value
            available = results != null && results !is Resource.Empty<*>
        }
        liveData.setValue(available)
    }
}
