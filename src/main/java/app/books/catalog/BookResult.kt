package app.books.catalog

import books.Book

/** The books a search found, and the token of the next page; null on the last page. */
class BookResult(val books: List<Book>, val nextPage: String?)
