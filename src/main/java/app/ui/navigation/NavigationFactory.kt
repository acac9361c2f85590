package app.ui.navigation

import app.library.sync.BooksRepositoryWrapper
import app.library.usecases.DeleteMyLibraryItemsUseCase
import catalog4.NewspaperCatalog
import javax.inject.Provider

/**
 * Builds a new [DeleteMyLibraryItemsUseCase] on every get() over the newspaper catalog. The graph
 * hands in its id with the catalog; nothing here reads it.
 */
class NavigationFactory(
    @JvmField val catalogProvider: Provider<NewspaperCatalog>,
    @JvmField val id: Int,
) : dagger.internal.Factory<DeleteMyLibraryItemsUseCase> {

    override fun get(): DeleteMyLibraryItemsUseCase =
        DeleteMyLibraryItemsUseCase(BooksRepositoryWrapper(catalogProvider.get()))
}
