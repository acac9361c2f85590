package menu

import app.layout2.Article

/**
 * What a menu entry does with the article or the page set it was opened for, and the pages that
 * were selected.
 */
abstract class MenuAction(
        @JvmField val article: Article?,
        @JvmField val pageSet: pages.PageSet?,
        @JvmField val selection: Set<*>?
) {
    abstract fun execute()
}
