package publications.hub

import androidx.lifecycle.z_2
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

internal class NewspapersResultUpdater(
    private val liveData: z_2<Resource<PublicationsSearchResult>>,
    private val viewModel: SearchViewModel,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        p1 as Resource<*>
        // Recombines from the view model's current state. The incoming resource is only
        // type-checked.
        liveData.k(SearchViewModel.combineResults(viewModel))
    }
}
