/*
 * Holds the parsed layout of one library issue: its pages, the articles placed on them, its page
 * sets and its reading direction. The static load builds an instance by SAX-parsing layout.xml
 * from the issue's layout zip, loading article blocks from stored JSON or from that zip, then
 * dropping articles that fall under a text threshold or lack a caption. It falls back to the
 * layout database for pages and attaches expunges last. The article list and the distinct
 * root-title keys are derived from the pages on first use and cached, so they reflect the pages as
 * they were at that moment. Page sets arrive separately through an asynchronous request that
 * loadPageSets starts.
 */
package app.layout2

import android.database.Cursor
import android.sax.EndElementListener
import android.sax.RootElement
import android.sax.StartElementListener
import android.text.TextUtils
import android.util.Xml
import app.account.AffiliationHolder
import app.article.ArticleEndListener
import app.article.ArticleStartListener
import app.article.FromArticleRectEndListener
import app.article.FromArticleStartListener
import app.article.TextBuffer
import app.article.TextRectEndListener
import app.article.TextStartListener
import app.article.ToArticleRectEndListener
import app.article.ToArticleStartListener
import app.article.ToPageRectEndListener
import app.article.ToPageStartListener
import app.bookopen.PageSetParser
import app.db.LayoutDatabase
import app.di3.AppContext
import app.gallery.DelayedRefreshRunnable
import app.storage.FileIO
import app.layout3.PageEndListener
import app.layout3.PageStartListener
import app.layout3.ParseState
import app.layout2.Article2.ArticleReader
import app.layout2.MediaItem.MediaItemBuilder
import app.layout2.TextBlock.BlockHolder
import app.library.MyLibraryItem
import logging.Logger
import pages.PageSet
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.layout.expunges.Expunge
import com.evsanor.pressreader.android.core.layout.expunges.ExpungeLoader
import com.evsanor.pressreader.android.core.net.ApiRequest
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.LinkedList
import java.util.zip.ZipFile

/**
 * The issue is nullable so the no-argument constructor can create an empty layout; loadPageSets
 * dereferences it with !! and needs it set.
 */
class IssueLayout(@JvmField var issue: MyLibraryItem?) {
    @JvmField
    var pages: MutableList<Page>? = null
    @JvmField
    var isRightToLeft: Boolean = false
    @JvmField
    var articles: ArrayList<Article>? = null
    @JvmField
    var articleLongKeys: ArrayList<String>? = null
    @JvmField
    var pageSets: List<PageSet>? = null
    @JvmField
    val settings = AppContext.getInstance().settings
    @JvmField
    val articleStore = AppContext.getInstance().articleStoreProvider.get()
    /**
     * hasArticles and articleCount read this map rather than the cached articles list, so their
     * answers can differ from that list's size.
     */
    @JvmField
    val articlesByUuid = HashMap<String, Article>()

    constructor() : this(null)

    val hasArticles: Boolean
        get() = !articlesByUuid.isEmpty()

    @Deprecated("")
    fun hasAnyArticle(): Boolean {
        return hasArticles
    }

    /**
     * Collects every article whose title, fallback title or slug equals the key, in page order; a
     * null or empty key yields an empty list without building the article cache.
     */
    fun findArticlesByKey(key: String?): LinkedList<Article> {
        val result = LinkedList<Article>()
        if (!TextUtils.isEmpty(key)) {
            for (article in getArticlesList()) {
                if (key == article.getTitle() || key == article.fallbackTitle || key == article.slug) {
                    result.add(article)
                }
            }
        }
        return result
    }

    /**
     * Uses the same matching as findArticlesByKey but returns the first hit in page order; a null
     * or empty key returns null.
     */
    fun findArticle(key: String?): Article? {
        if (TextUtils.isEmpty(key)) {
            return null
        }
        for (article in getArticlesList()) {
            if (article.getTitle() == key || article.fallbackTitle == key || key == article.slug) {
                return article
            }
        }
        return null
    }

    val articleCount: Int
        get() = articlesByUuid.size
    /**
     * Built lazily on first read, together with the articles cache.
     */
    val articleKeys: ArrayList<String>?
        get() {
            if (this.articleLongKeys == null) {
                this.buildArticles()
            }

            return this.articleLongKeys
        }

    /**
     * The cast holds because buildArticles always leaves articles non-null.
     */
    fun getArticlesList(): List<Article> {
        return this.buildArticles() as MutableList<Article>
    }

    /**
     * Flattens the areas of all pages into one cached list and gathers distinct root titles; later
     * calls return the cache unchanged, so pages altered after the first call are not reflected.
     */
    fun buildArticles(): MutableList<Article>? {
        if (this.articles == null) {
            // The UUID map's size serves only as an initial capacity; the list grows as needed.
            val articleList = ArrayList<Article>(this.articleCount)
            this.articles = articleList
            val keys = ArrayList<String>(this.articleCount)
            this.articleLongKeys = keys
            // Without pages both caches stay empty lists, and since articles is then non-null they
            // are never rebuilt here.
            if (this.getPageList(false) != null) {
                for (page in getPageList(false)!!) {
                    val areas = page.areas
                    if (areas != null) {
                        val areaIterator = areas.iterator()

                        while (areaIterator.hasNext()) {
                            val article = areaIterator.next()
                            articleList.add(article)
                            val title = article.getRootTitle()
                            // Several areas can share a root title, so keys keep only its first
                            // occurrence: areas titled A, B, A give keys [A, B] while the article
                            // list keeps all three.
                            if (!keys.contains(title)) {
                                keys.add(title)
                            }
                        }
                    }
                }
            }
        }

        return this.articles
    }

    /**
     * Returns a window of at most 40 keys starting at start, as a view backed by the cached list;
     * start must lie between 0 and the key count or subList throws. Example: 95 keys and start 80
     * give end 120, clamped to 95, so 15 keys.
     */
    fun getArticleKeysPage(start: Int): List<String> {
        if (this.articleLongKeys == null) {
            this.buildArticles()
        }

        var end = start + 40
        val keys = articleLongKeys
        if (end > keys!!.size) {
            end = articleLongKeys!!.size
        }

        return articleLongKeys!!.subList(start, end)
    }

    fun getIssue(): MyLibraryItem? {
        return this.issue
    }

    /** The path of the issue's page thumbnails archive, one image per page; null without an issue. */
    fun getFilePath(): String? = issue?.getPagesDir()?.path

    /**
     * Page numbers are 1-based: 1 maps to index 0, while 0, negatives and numbers above the page
     * count return null.
     */
    fun getPage(pageNumber: Int): Page? {
        return if (pageNumber <= this.pages!!.size && pageNumber > 0) this.pages!![pageNumber - 1] else null
    }

    /**
     * Returns the first page set, in stored order, whose matches accepts the given page numbers;
     * null when page sets are not loaded or none match.
     */
    fun findPageSet(pages: Set<Int?>): PageSet? {
        if (this.pageSets == null) {
            return null
        } else {
            val pageSets = this.pageSets!!.iterator()
            while (pageSets.hasNext()) {
                val pageSet = pageSets.next()
                if (pageSet.matches(pages)) {
                    return pageSet
                }
            }

            return null
        }
    }

    fun getPageSets(): List<PageSet>? {
        return this.pageSets
    }

    /**
     * Returns a reversed copy only when the caller asks for right-to-left, the layout is
     * right-to-left and there are pages; otherwise it hands back the live list itself. Example:
     * pages [1, 2, 3] requested right-to-left give a new list [3, 2, 1].
     */
    fun getPageList(isRightToLeft: Boolean): List<Page>? {
        val current: MutableList<Page> = this.pages ?: return null
        return if (current.isNotEmpty() && isRightToLeft && this.isRightToLeftOrder) {
            val reversed = ArrayList<Page>()
            for (i in current.indices.reversed()) {
                reversed.add(current[i])
            }
            reversed
        } else {
            current
        }
    }

    /**
     * A page with a section name is added only when that name differs from the last named section
     * seen, and a page without one is always added. Right-to-left layouts insert at the front,
     * reversing the result. Example: sections A, A, B, none, B give pages 1, 3 and 4, because the
     * unnamed page does not reset the last section, so page 5 is skipped.
     */
    fun getSectionStartPages(): LinkedList<Page> {
        var lastSection: String? = ""
        val rightToLeft = this.isRightToLeftOrder
        val order = LinkedList<Page>()

        for (page in getPageList(false)!!) {
            val sectionName: String? = page.sectionName
            if (sectionName != null && sectionName.length != 0) {
                if (lastSection != page.sectionName) {
                    lastSection = sectionName
                    if (rightToLeft) {
                        order.add(0, page)
                    } else {
                        order.add(page)
                    }
                }
            } else if (rightToLeft) {
                order.add(0, page)
            } else {
                order.add(page)
            }
        }

        return order
    }
    val isRightToLeftOrder: Boolean
        get() = this.isRightToLeft

    /**
     * Fetches this issue's page sets from its service, maps the response through PageSetParser,
     * flat-maps the result through CommentsBinder and delivers it to CommentsUpdater, with errors
     * going to IssueLayoutErrorHandler.
     */
    fun loadPageSets(scheduledRunnable: DelayedRefreshRunnable?): io.reactivex.internal.observers.ConsumerSingleObserver<List<PageSet?>> {
        val endpoint = AppContext.getInstance().serviceManager.getService(this.issue!!.serviceName)
        val issueHashId = this.issue!!.issueId
        val pageSetEndpoint = ApiRequest(endpoint, "v1/issues/$issueHashId/pagesets").get()
        val parsePageSets = PageSetParser()
        val parsedEndpoint = io.reactivex.internal.operators.single.SingleMap(pageSetEndpoint, parsePageSets)
        val transformedEndpoint = CommentsBinder(endpoint) as io.reactivex.functions.Function<Any, io.reactivex.SingleSource<List<PageSet?>>>
        val finalEndpoint = io.reactivex.internal.operators.single.SingleFlatMap(parsedEndpoint, transformedEndpoint)
        val observer = CommentsUpdater(this, scheduledRunnable)
        val handler = IssueLayoutErrorHandler()
        val singleDeferredObserver = io.reactivex.internal.observers.ConsumerSingleObserver<List<PageSet?>>(observer, handler)
        // Subscribing starts the request at once; the returned observer is an RxJava Disposable
        // that the caller can dispose to drop the result.
        finalEndpoint.subscribe(singleDeferredObserver)
        return singleDeferredObserver
    }

    /**
     * Needs pages to be set, since their count is read with !!.
     */
    override fun toString(): String {
        val file = StringBuilder()
        file.append("IssueLayout").append('{')
        file.append("mPages=").append(this.pages!!.size)
        file.append(", mIsRightToLeft=").append(this.isRightToLeft)
        file.append(", mArticlesUUIDMap=").append(this.articlesByUuid.keys)
        file.append(", mArticles=").append(this.articles?.size ?: "null")
        file.append(", mArticleLongKeys=").append(this.articleLongKeys)
        file.append(", mPageSets=").append(this.pageSets?.size ?: "null")
        file.append('}')
        return file.toString()
    }

    companion object {
        @JvmStatic
        fun load(issueItem: MyLibraryItem): IssueLayout? {
            val instance = IssueLayout(issueItem)
            instance.isRightToLeft = issueItem.isRadioSupportedFlag()
            val state = issueItem.state.get()
            val issueDir = state and 8
            // Layout parsing runs only when the state has the bit valued 8 set and the pages are
            // complete; otherwise the database fallback below supplies the pages.
            if (issueDir != 0 && issueItem.isPagesComplete()) {
                // parsing issue
                val parser = RootElement("issue")
                val issueDirectory = issueItem.getRootDir(true)
                val mediaContentDir = File(issueDirectory, "media_content")
                // The existence of this directory decides whether media regions are built from the
                // layout; the flag and directory are passed on to PageEndListener and
                // PageJsonSync.
                val hasMediaContent = mediaContentDir.exists()

                val page = parser.getChild("page")
                // One ParseState is shared by the page start and end listeners and the issue end
                // listener, carrying per-page data between their callbacks.
                val pageTmp = ParseState()
                pageTmp.pages = null
                pageTmp.annotations = null

                val link = page.getChild("link")
                val linkListener = Link.LinkBuilder(link)

                val pendingMedia: AffiliationHolder<MediaItemBuilder?> = AffiliationHolder()
                // Any failure while setting up the builder is logged, leaving the holder empty for
                // PageEndListener.
                if (!hasMediaContent) {
                    // use MediaItemBuilder to build media item
                    try {
                        val multimediaDir = issueItem.getLayoutDir()
                        val me = page.getChild("mediaRegions").getChild("mediaRegion")
                        pendingMedia.value = MediaItemBuilder(multimediaDir, me)
                    } catch (ex: Exception) {
                        Logger.error(ex)
                    }
                }

                // article
                val article = page.getChild("article")
                // A single TextBuffer is shared by every article and cross-link listener. SAX
                // delivers elements in document order, so it holds the state of the one article
                // currently open.
                val textBuffer = TextBuffer()
                textBuffer.currentBlock = null
                val title = BlockHolder(article.getChild("title"))
                val subtitle = BlockHolder(article.getChild("subtitle"))
                val copyright = BlockHolder(article.getChild("copyright"))
                val byline = BlockHolder(article.getChild("byline"))
                val subsection = BlockHolder(article.getChild("subsection"))
                val annotation = BlockHolder(article.getChild("annotation"))
                val imageReader = ArticleReader(article.getChild("image"))

                article.setStartElementListener(
                    ArticleStartListener(
                        textBuffer,
                        instance,
                        imageReader
                    )
                )
                article.getChild("text").setStartElementListener(TextStartListener(textBuffer))
                article.getChild("rect").setEndTextElementListener(TextRectEndListener(textBuffer))

                val articleCrossLink = article.getChild("toCrossLinkArticle")
                articleCrossLink.setStartElementListener(ToArticleStartListener(textBuffer))
                articleCrossLink.getChild("rect")
                    .setEndTextElementListener(ToArticleRectEndListener(textBuffer))
                val fromArticleCrossLink = article.getChild("fromCrossLinkArticle")
                fromArticleCrossLink.setStartElementListener(FromArticleStartListener(textBuffer))
                fromArticleCrossLink.getChild("rect")
                    .setEndTextElementListener(FromArticleRectEndListener(textBuffer))

                val pageLink = article.getChild("toCrossLinkPage")
                pageLink.setStartElementListener(ToPageStartListener(textBuffer))
                pageLink.getChild("rect").setEndTextElementListener(ToPageRectEndListener(textBuffer))

                article.setEndElementListener(
                    ArticleEndListener(
                        textBuffer, title, subtitle, copyright, byline,
                        subsection, annotation, imageReader, instance
                    )
                )

                // page link data
                var currentType = ""
                var currentTarget = ""
                // These vars are reused for each link element: set on start, filled by rect
                // children and reset on end.
                val currentRects = ArrayList<TextRect>()
                link.setStartElementListener(
                    StartElementListener { attributes ->
                        currentType = attributes.getValue("type")
                        currentTarget = attributes.getValue("target")
                    }
                )
                link.getChild("rect")
                    .setEndTextElementListener(LinkTextEndListener(0, currentRects))
                link.setEndElementListener(
                    EndElementListener {
                        // The rects are copied because the shared list is cleared right after for
                        // the next link.
                        linkListener.rects.add(
                            Link(
                                currentType,
                                currentTarget,
                                ArrayList(currentRects)
                            )
                        )
                        currentRects.clear()
                    }
                )

                // page
                page.setStartElementListener(PageStartListener(pageTmp, instance, textBuffer))
                page.setEndElementListener(
                    PageEndListener(
                        pageTmp,
                        linkListener,
                        hasMediaContent,
                        pendingMedia,
                        textBuffer
                    )
                )

                // issue
                parser.setStartElementListener(IssueAttributesListener(instance))
                parser.setEndElementListener(
                    PageJsonSync(
                        instance,
                        pageTmp,
                        hasMediaContent, mediaContentDir
                    )
                )
                ////////END PARSING ISSUE//////////////////////////

                var zipFile: ZipFile? = null
                var layoutStream: InputStream? = null

// - OPEN INPUT
                try {
                    // The layout directory is opened as a zip archive.
                    zipFile = ZipFile(issueItem.getLayoutDir())
                    val layoutEntry = zipFile.getEntry("layout.xml")
                    // A missing layout.xml entry skips parsing without an error, leaving pages as
                    // the listeners left them.
                    if (layoutEntry != null) {
                        layoutStream = zipFile.getInputStream(layoutEntry)
                        Xml.parse(
                            InputStreamReader(
                                layoutStream,
                                StandardCharsets.UTF_8
                            ), parser.getContentHandler()
                        )
                    }
                } catch (parseError: Exception) {
                    // A parse failure is only logged; loading continues with whatever pages and
                    // articles the listeners had produced.
                    Logger.error(parseError)
                } finally {
                    // Each close has its own try so that a failure closing the stream still lets
                    // the zip close.
                    try {
                        layoutStream?.close()
                    } catch (closeError: IOException) {
                        Logger.error(closeError)
                    }
                    try {
                        zipFile?.close()
                    } catch (closeError: IOException) {
                        Logger.error(closeError)
                    }
                }

// - LOAD ARTICLE BLOCKS
                val settings = instance.settings
                // Block loading and both filters run only when pages exist.
                if (instance.getPageList(false) != null) {
                    var articleZip: ZipFile? = null
                    try {
                        articleZip = ZipFile(issueItem.getLayoutDir())

                        // prefer stored article JSON, fall back to the layout zip
                        if (settings.issueContent.useStoredArticleJson) {
                            val articleContentMap =
                                instance.articleStore.getArticleJsonMap(issueItem)
                            val pageIterator = instance.getPageList(false)!!.iterator()

                            while (pageIterator.hasNext()) {
                                val currentPage = pageIterator.next()
                                val areas = currentPage.areas
                                if (areas != null) {
                                    if (areas.isEmpty()) {
                                        continue
                                    }
                                    val areaIterator = areas.iterator()
                                    while (areaIterator.hasNext()) {
                                        val area = areaIterator.next()
                                        val rootTitle = area.getRootTitle()
                                        val articleJson =
                                            articleContentMap[rootTitle] as JsonObject?
                                        if (articleJson != null) {
                                            area.parseBlocks(articleJson)
                                        } else {
                                            area.loadBlocksFromZip(articleZip)
                                        }
                                    }
                                }
                            }
                        } else {
                            // load every article from the layout zip
                            val pagesIterator = instance.getPageList(false)!!.iterator()
                            while (pagesIterator.hasNext()) {
                                val currentPage = pagesIterator.next()
                                val pageArticles = currentPage.areas
                                if (pageArticles != null) {
                                    if (pageArticles.isEmpty()) {
                                        continue
                                    }
                                    val articleIterator = pageArticles.iterator()
                                    while (articleIterator.hasNext()) {
                                        val area = articleIterator.next()
                                        area.loadBlocksFromZip(articleZip)
                                    }
                                }
                            }
                        }
                    } catch (loadError: Throwable) {
                        Logger.error(loadError)
                    } finally {
                        FileIO.closeQuietly(articleZip)
                    }

// - FILTER ARTICLES BY TEXT THRESHOLD
                    val pagesIterator = instance.getPageList(false)!!.iterator()
                    while (pagesIterator.hasNext()) {
                        val currentPage = pagesIterator.next()
                        val pageArticles = currentPage.areas
                        val filteredArticles = ArrayList<Article>()

                        if (pageArticles != null && !pageArticles.isEmpty()) {
                            val articleIterator = pageArticles.iterator()
                            while (articleIterator.hasNext()) {
                                val area = articleIterator.next()
                                var textLength = 0
                                for (block in area.collectText(true, true, false)) {
                                    if (!TextUtils.isEmpty(block)) {
                                        textLength += block.length
                                    }
                                    if (textLength > settings.articleFilter.minTextLength) {
                                        filteredArticles.add(area)
                                        break
                                    }
                                }
                            }

                            // The page's area list is replaced only when something was dropped;
                            // the old list is cleared before the new one is assigned.
                            if (filteredArticles.size != pageArticles.size) {
                                pageArticles.clear()
                                currentPage.areas = filteredArticles
                            }
                        }
                    }

// - FILTER ARTICLES BY IMAGE CAPTION
                    val pagesIterator2 = instance.getPageList(false)!!.iterator()
                    while (pagesIterator2.hasNext()) {
                        val currentPage = pagesIterator2.next()
                        val pageArticles = currentPage.areas
                        val filteredArticles = ArrayList<Article>()
                        if (pageArticles != null && !pageArticles.isEmpty()) {
                            val articleIterator = pageArticles.iterator()
                            while (articleIterator.hasNext()) {
                                val area = articleIterator.next()
                                if (area.getCaption(true) != null) {
                                    filteredArticles.add(area)
                                }
                            }

                            if (filteredArticles.size != pageArticles.size) {
                                pageArticles.clear()
                                currentPage.areas = filteredArticles
                            }
                        }
                    }

                }
            }

/// =============END PARSING==========================
            if (instance.pages == null) {
                val pages = ArrayList<Page>()
                val cursor: Cursor? = LayoutDatabase.queryLayout(issueItem)

// - PAGE CURSOR
                if (cursor != null) {
                    // use closes the cursor even if reading a row throws.
                    cursor.use {
                        val pageNumberIndex = cursor.getColumnIndex("page_number")
                        val pageNameIndex = cursor.getColumnIndex("page_name")
                        val sectionNameIndex = cursor.getColumnIndex("section_name")
                        val widthIndex = cursor.getColumnIndex("width")
                        val heightIndex = cursor.getColumnIndex("height")
                        val zoomScaleIndex = cursor.getColumnIndex("zoom_scales")

                        while (cursor.moveToNext()) {
                            val page = Page()
                            page.issueLayout = instance
                            page.pageNumber = cursor.getInt(pageNumberIndex)
                            page.pageLabel = cursor.getString(pageNameIndex)
                            page.sectionName = cursor.getString(sectionNameIndex)
                            // The page rectangle starts at the origin and spans the stored width
                            // and height, for example "0 0 800 1200".
                            page.layoutRect = TextRect.parse("0 0 " + cursor.getInt(widthIndex) + " " + cursor.getInt(heightIndex))

                            // Parsing zoom scale values
                            val zoomScale: String = cursor.getString(zoomScaleIndex)
                            val zoomScaleValues: Array<String> =
                                zoomScale.split(",").toTypedArray<String>()
                            page.pageIndexes = IntArray(zoomScaleValues.size)
                            val valuesLength = zoomScaleValues.size
                            for (i in 0 until valuesLength) {
                                page.pageIndexes[i] = zoomScaleValues[i].toInt()
                            }

                            pages.add(page)
                        }
                    }
                }

                instance.pages = pages
            }

            // A single section across several pages: use the page names as sections
            if (instance.getSectionStartPages().size == 1 && instance.getPageList(false)!!
                    .size > 1
            ) {
                for (page in instance.pages!!) {
                    page.sectionName = page.pageLabel
                }
            }

            // - EXPUNGES
            val expunges: List<Expunge>? = ExpungeLoader.loadExpunges(instance)
            if (expunges != null && !expunges.isEmpty()) {
                for (expunge in expunges) {
                    val pageNum = expunge.pageNumber
                    // The expunge's page number must lie between 1 and the page count, or indexing
                    // throws.
                    val page = instance.pages!![pageNum - 1]
                    if (page.expunges == null) {
                        page.expunges = ArrayList<Expunge>()
                    }
                    page.expunges!!.add(expunge)
                }
            }

            return if (instance.pages != null) instance else null
        }
    }
}
