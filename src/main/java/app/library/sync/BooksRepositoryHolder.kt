/*
 * Holds the newspaper catalog that BookSyncRequestLambda requests articles from.
 */
package app.library.sync

class BooksRepositoryHolder(val booksRepository: catalog4.NewspaperCatalog)
