package app.books.catalog

/**
 * How a grouped books search fills its groups: at most [itemsPerGroup] books in each.
 */
class BookSearchGrouping(val itemsPerGroup: Int) {
    companion object {
        /** The books a group of the books hub shows in one row. */
        private const val ITEMS_PER_GROUP = 10

        fun create(): BookSearchGrouping = BookSearchGrouping(ITEMS_PER_GROUP)
    }
}
