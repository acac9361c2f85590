/*
 * Handles a failed subscription fetch by marking the loader's state as an error and passing that
 * same state to the completion callback.
 */
package app.search2

import app.account.Resource
import app.articles2.Category

class ApplyFetchError(
    val loader: SubscriptionLoader, val completion: (Resource<List<Category>>) -> Unit
) : Function1<Throwable, Unit> {
    override operator fun invoke(it: Throwable) {
        // Built from loader.state, which load set to loading before subscribing.
        val currentState = Resource.error(
            loader.state, "", true
        )
        loader.state = currentState

        completion(currentState)
    }
}
