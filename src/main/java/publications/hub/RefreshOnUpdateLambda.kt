/*
 * Callback that ignores the resource it receives and rebuilds the hub's sections.
 */
package publications.hub

import app.account.Resource

class RefreshOnUpdateLambda(private val viewModel: PublicationsHubViewModel) : (Resource<out Any?>) -> Unit {
        override operator fun invoke(resource: Resource<out Any?>) {
            viewModel.buildSections()
        }
    }
