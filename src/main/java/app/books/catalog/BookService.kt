package app.books.catalog

/**
 * The books service of the content server, as the books screens reach it (ApiBookService).
 */
interface BookService
