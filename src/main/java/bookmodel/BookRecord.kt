package bookmodel

import books.Book

/** What a library book item stores as JSON: the book and its licence. */
class BookRecord(val book: Book?, val content: BookContent?)
