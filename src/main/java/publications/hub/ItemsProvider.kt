package publications.hub

import app.events2.CatalogItems

class ItemsProvider(private val viewModel: PublicationsHubViewModel) : (CatalogItems) -> Any {

    /**
     * The catalog items are ignored; each call just runs sectionLoader.load().
     */
    override fun invoke(it: CatalogItems): Any {
        return viewModel.sectionLoader.load()
    }
}
