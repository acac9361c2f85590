package app.catalog3

/** The order of article search results: by relevance or newest first. */
enum class SortOrder {
    Relevance,
    Date,
}
