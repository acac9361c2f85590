package hub

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import publications.hub.PublicationsListViewModel

/**
 * Starts the search of a publications list whose items come from the search repository. The
 * search posts to LiveData, so it runs on the main thread whatever scope launches the task; a null
 * query searches the filter alone.
 */
class FilterLoadTask(
    private val viewModel: PublicationsListViewModel,
    private val query: String?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            viewModel.search(query)
        }
    }
}
