package bookdata

/** The body of a books-by-id request (POST "v1/books"): the ids, in the order asked. */
class BooksIdRequest(val ids: List<String>)
