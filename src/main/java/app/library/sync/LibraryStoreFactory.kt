package app.library.sync

import catalog4.NewspaperCatalog
import library.MyLibraryCatalog
import javax.inject.Provider

/**
 * Builds a new [MyLibraryRepository] (the library's store) on every get() over the newspaper
 * catalog and the library catalog.
 */
class LibraryStoreFactory(
    @JvmField val catalogProvider: Provider<NewspaperCatalog>,
    @JvmField val myLibraryCatalogProvider: Provider<*>,
) : dagger.internal.Factory<MyLibraryRepository> {

    override fun get(): MyLibraryRepository =
        MyLibraryRepository(catalogProvider.get(), myLibraryCatalogProvider.get() as MyLibraryCatalog)
}
