package app.library.sync

import library.MyLibraryCatalog
import catalog4.NewspaperCatalog

/**
 * Shared by the sync lambdas for remote lookups and local catalog access.
 */
class MyLibraryRepository(
        val booksRepository: NewspaperCatalog,
        val myLibraryCatalog: MyLibraryCatalog) {
    // Guards additions to the library catalog during sync
    val lock = Any()
}
