package app.library.sync

import app.library.usecases.UpdateSponsoredBooksUseCase
import catalog4.NewspaperCatalog
import javax.inject.Provider

/**
 * Builds a new [UpdateSponsoredBooksUseCase] on every get() over the newspaper catalog.
 */
class LibrarySyncFactory(
    @JvmField val catalogProvider: Provider<NewspaperCatalog>,
) : dagger.internal.Factory<UpdateSponsoredBooksUseCase> {

    override fun get(): UpdateSponsoredBooksUseCase =
        UpdateSponsoredBooksUseCase(BooksRepositoryHolder(catalogProvider.get()))
}
