package app.pageset

import pages.PageSet

/**
 * Where a page set is loaded from: the saved page set, if any, and the pages chosen in the
 * issue's books (page numbers).
 */
interface PageSetSource {
    val pageSet: PageSet?
    val books: Set<Int>
}
