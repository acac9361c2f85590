/*
 * Applies a finished subscription fetch to the loader and reports the new state to the completion
 * callback. If another load request came in meanwhile, it then runs load again.
 */
package app.search2

import app.account.Resource
import app.articles2.Category

class ApplyLoadedStep(
    val loadedCategories: ArrayList<Category>,
    val loader: SubscriptionLoader,
    val currentState: Resource<List<Category>>,
    val completion: (Resource<List<Category>>) -> Unit
) : Function1<Pair<List<Category>, String>, Unit> {
    override operator fun invoke(it: Pair<List<Category>, String>) {
        val pubs: List<Category> = it.first
        // The same list instance comes back when nothing was fetched
        if (pubs === loadedCategories) {
            loader.state = currentState
        } else {
            loader.errorMessage = it.second
            loader.state = Resource.SuccessResource(pubs, false)
        }

        completion(loader.state)
        if (loader.refreshPending) {
            // Cleared before calling load, so the rerun starts with no pending request.
            loader.refreshPending = false
            loader.load(completion)
        }
    }
}
