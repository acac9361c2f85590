/*
 * Holds the newspaper catalog that BookSyncLambda asks for a book's page.
 */
package app.library.sync

class BooksRepositoryWrapper(
        val booksRepository: catalog4.NewspaperCatalog)
