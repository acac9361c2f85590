/*
 * On a service flag event, posts an Empty resource to the result state; postValue allows the call
 * from any thread.
 */
package publications.hub

import app.events2.ServiceFlagEvent
import app.account.Resource

internal class ClearSearchHandler(
    private val repository: PublicationsHubViewModel,
) : (Any?) -> Unit {
    override fun invoke(serviceFlagEvent: Any?) {
        serviceFlagEvent as ServiceFlagEvent
        repository.resultState.postValue(Resource.Empty(false))
    }
}
