package publications.hub

import androidx.lifecycle.z_2
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

internal class PublicationsResultUpdater(
    private val liveData: z_2<Resource<PublicationsSearchResult>>,
    private val viewModel: SearchViewModel,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        p1 as Resource<*>
        // The result comes from combineResults over the view model, not from the incoming
        // resource.
        liveData.k(SearchViewModel.combineResults(viewModel))
    }
}
