package app.library2

import app.bookopen.OpenBookHelper
import app.library.sync.MyLibraryRepository
import app.library.usecases.DeleteMyLibraryItemsUseCase
import app.library.usecases.UpdateMyLibraryBookItemsCatalog
import app.library.usecases.UpdateSponsoredBooksUseCase
import catalog4.NewspaperCatalog
import library.MyLibraryCatalog
import javax.inject.Provider

/**
 * Builds a new [LibraryViewModel] on every get(): the book opener, the catalog, the delete and
 * sponsored-books use cases, the library catalog update over the library's store, and the
 * library catalog.
 */
class LibraryViewModelFactory(
    @JvmField val libraryStoreProvider: Provider<MyLibraryRepository>,
    @JvmField val openBookHelperProvider: Provider<*>,
    @JvmField val catalogProvider: Provider<NewspaperCatalog>,
    @JvmField val deleteItemsProvider: Provider<DeleteMyLibraryItemsUseCase>,
    @JvmField val updateSponsoredBooksProvider: Provider<UpdateSponsoredBooksUseCase>,
    @JvmField val myLibraryCatalogProvider: Provider<*>,
) : dagger.internal.Factory<LibraryViewModel> {

    override fun get(): LibraryViewModel = LibraryViewModel(
        openBookHelperProvider.get() as OpenBookHelper,
        catalogProvider.get(),
        deleteItemsProvider.get(),
        updateSponsoredBooksProvider.get(),
        UpdateMyLibraryBookItemsCatalog(libraryStoreProvider.get()),
        myLibraryCatalogProvider.get() as MyLibraryCatalog,
    )
}
