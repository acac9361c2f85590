/*
 * Turns a hub state resource into a Boolean resource that is true only for a success whose
 * newspapers, latest issues and hub newspapers are all empty.
 */
package app.catalog4

import app.hub.HubState
import app.account.Resource

class ComputeEmptyStateLambda (val viewModel: PublicationsViewModel) :
    (Resource<HubState>) -> Resource<Boolean> {
    override fun invoke(it: Resource<HubState>): Resource<Boolean> {
        // Latest-issue mode, loading and error resources all give false, since the checks
        // short-circuit before the lists are read.
        val isEmpty = !viewModel.latestIssueMode && it is Resource.SuccessResource
                && it.data.let { state ->
            state.newspapers.isEmpty() &&
                    state.latestIssues.isEmpty() &&
                    state.hubNewspapers.isEmpty()
        }

        return it.withData(isEmpty)
    }
}
