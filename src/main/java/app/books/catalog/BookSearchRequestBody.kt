package app.books.catalog

/**
 * The JSON body of a grouped books search (v1/books/search/grouped), as gson writes it: the
 * filters, the page size and token, and how the books are grouped ([groupBy], [grouping]). Null
 * fields are left out of the body.
 */
class BookSearchRequestBody(
    val query: String?,
    val categoryIds: List<Int>?,
    val startYears: List<Int>?,
    val endYears: List<Int>?,
    val identifiers: List<String>?,
    val pageSize: Int?,
    val nextPage: String?,
    val groupBy: String?,
    val grouping: BookSearchGrouping?,
    val collectionTypes: List<String>?,
)
