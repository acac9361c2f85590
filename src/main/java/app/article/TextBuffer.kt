package app.article

import app.layout2.Article
import app.layout2.Link
import app.layout2.Page
import app.layout2.TextBlock
import app.layout2.TextRect

/**
 * The parse state that the page and article listeners of one issue's layout.xml share: the page
 * being read, the articles gathered for it so far, the article being read, the block that collects
 * that article's rects on the page, and the rects of the cross link being read.
 */
class TextBuffer {
    /** Set by PageStartListener when a page element starts. */
    @JvmField
    var page: Page? = null

    /** The articles of the current page; PageEndListener hands them to the page and clears this. */
    @JvmField
    var areas: MutableList<Article>? = null

    /** The article whose element is open, or null between articles. */
    @JvmField
    var article: Article? = null

    /** Collects the rects of the open article's text; created by its first text or rect element. */
    @JvmField
    var currentBlock: TextBlock? = null

    /** The rects of the cross link being read; each cross link element starts a new list. */
    @JvmField
    var linkRects: MutableList<TextRect>? = null

    /** The current block, created the first time a text or rect element of the article needs it. */
    fun block(): TextBlock {
        var block = currentBlock
        if (block == null) {
            block = TextBlock()
            currentBlock = block
        }
        return block
    }

    /**
     * Opens a cross link of the current article: the link of this type to target is added to the
     * article's links, and the link's rect elements fill its rects. Returns null outside an
     * article.
     */
    fun startLink(type: String, target: String?): Article? {
        val current = article ?: return null
        val rects = ArrayList<TextRect>()
        linkRects = rects
        if (current.links == null) {
            current.links = ArrayList<Any?>()
        }
        current.links.add(Link(type, target ?: "", rects))
        return current
    }

    /** Adds one rect to the open cross link; a rect that can't be parsed is dropped. */
    fun addLinkRect(body: String?) {
        val rect = TextRect.parse(body) ?: return
        linkRects?.add(rect)
    }

    /** Takes the article that just ended into the current page's list. */
    fun addArea(article: Article) {
        var list = areas
        if (list == null) {
            list = ArrayList()
            areas = list
        }
        list.add(article)
    }
}
