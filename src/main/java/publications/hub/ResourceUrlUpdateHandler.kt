package publications.hub

import app.events2.ResourceUrlUpdated
import i10.a_2

class ResourceUrlUpdateHandler(private val viewModel: PublicationsHubViewModel) :
    (ResourceUrlUpdated) -> Unit {
    override fun invoke(p1: ResourceUrlUpdated) {
        a_2.a.n("BOOK")
        a_2.a.f("ResourceUrlUpdated | subscribe")
        with(viewModel) {
            // Cleared first so updateSections rebuilds sections instead of reusing earlier loaded
            // ones.
            sectionLoader.clear()
            updateSections()
        }
    }
}
