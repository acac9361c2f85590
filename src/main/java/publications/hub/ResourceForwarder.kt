package publications.hub

import app.account.Resource

internal class ResourceForwarder(
    private val viewModel: PublicationViewModel,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Non-Resource input throws before handleNewspapers is reached.
        val resource = p1 as Resource<*>
        viewModel.handleNewspapers(resource)
    }
}
