/*
 * Supplies the library repository from the app context, for use with lazy.
 */
package app.search2

import app.di3.AppContext
import library.LibraryRepository

object CatalogManagerProvider : () -> LibraryRepository {
    override fun invoke(): LibraryRepository = AppContext.instance().libraryRepository()
}
