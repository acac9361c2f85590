/*
 * Maps hub-state resources before they are shown: usable successes pass through, and any other
 * result becomes a connection error or a loading state.
 */
package app.catalog4

import app.account.Resource
import app.account.isNetworkError
import app.hub.HubState
import com.evsanor.bp.android.R

class ConnectionErrorMapper(
    val viewModel: PublicationsViewModel
) : Function1<Resource<HubState?>, Resource<HubState?>> {

    override fun invoke(resource: Resource<HubState?>): Resource<HubState?> {
        var newResource = resource
        val isRefresh = viewModel.latestIssueMode
        val isEmpty = viewModel.pendingRefresh
        // Only when latestIssueMode is true and pendingRefresh is false is the input returned
        // unchanged; a null pendingRefresh still gets mapped.
        if (!isRefresh || isEmpty == null || isEmpty) {
            if (resource is Resource.SuccessResource) {
                val settings = resource.data as HubState
                // A success is usable if sections, issues or newspapers is non-empty; with all
                // three empty it falls through to the error check.
                if (settings.sections.isNotEmpty()) {
                    return resource
                } else if (settings.issues.isNotEmpty() || settings.newspapers.isNotEmpty()) {
                    return resource
                }
            }
            // Anything else becomes an error with the connection message when isNetworkError flags
            // it, otherwise LoadingResource().
            if (isNetworkError(resource)) {
                val text = viewModel.resourcesManager.getString(R.string.error_connection)
                newResource = Resource.ErrorResource(text, true)
            } else {
                newResource = Resource.LoadingResource()
            }
        }
        return newResource
    }
}
