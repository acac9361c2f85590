package app.books.catalog

/**
 * The books catalog's collections that a tiles request can be narrowed to; the names are the
 * request's values.
 */
enum class BookCollectionType {
    featured,
    newreleases,
    justadded
}
