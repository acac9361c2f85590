/*
 * Rebuilds the hub sections on every emitted resource, whatever its state.
 */
package publications.hub

import app.account.Resource

class RefreshOnResult(private val viewModel: PublicationsHubViewModel) : (Resource<*>) -> Unit {

    override fun invoke(emittedResource: Resource<*>) {
        viewModel.updateSections()
    }
}
