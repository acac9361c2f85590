package paging

/**
 * Loading of a list page by page.
 */
object PageLoader {

    /** One loaded page: its items and the key of the next page, null after the last one. */
    class Result(val items: List<Any?>, val nextKey: String?)
}
