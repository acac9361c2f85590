package publications.hub

import app.events2.CatalogItems

class ItemsProvider(private val viewModel: PublicationsHubViewModel) : (CatalogItems) -> Any {

    /**
     * The catalog items are ignored; each call just asks the books repository for its publications.
     */
    override fun invoke(it: CatalogItems): Any {
        return viewModel.booksRepository.getPublications()
    }
}
