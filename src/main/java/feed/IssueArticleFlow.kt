package feed

import app.feed.ArticleFeedItem
import app.feed.ArticleItem
import app.feed.SectionHeaderItem
import app.layout2.Article
import app.layout2.IssueLayout
import app.layout2.Page
import app.library.MyLibraryItem
import app.translation.Translator
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Locale

/**
 * The text view's feed of one downloaded issue: the articles of its layout in page order, one
 * section per loaded page of items, each under a header with the section's name and first page.
 * While [language] names another language than the issue's own, the section's articles are
 * fetched translated into it.
 */
class IssueArticleFlow(service: Service?, @JvmField val libraryItem: MyLibraryItem) : BaseFeed(service) {

    /** The issue's layout (loaded by the fragment before the feed is made). */
    val issueLayout: IssueLayout
        get() = libraryItem.issueLayout ?: IssueLayout(libraryItem)

    /** The issue's own language; the device's when the library keeps none. */
    val languageInfo: Translator.Language
        get() = languageOf(libraryItem.language ?: Locale.getDefault().language)

    /** The language the reader picked to read the issue in; null reads the original. */
    val translationLanguageInfo: Translator.Language?
        get() = language?.let { languageOf(it) }

    /** Automatic translation of the issue is on; picking another language turns it off. */
    var isTranslationEnabled = false

    /** Set when the feed must be reloaded for a changed translation once it shows content. */
    var translationResetRequired = false

    /** The articles loaded so far, in feed order. */
    val loadedArticles: List<Article>
        get() = articles

    /** Index of the next section to load. */
    private var nextSection = 0

    /** The next load starts again at the issue's first section. */
    fun resetSectionLoad() {
        nextSection = 0
    }

    override fun reset() {
        data.clear()
        articles.clear()
        resetSectionLoad()
    }

    /** True once every section has been loaded (the adapters load while this is false). */
    override fun hasMore(): Boolean = nextSection >= sectionStarts().size

    override fun getSourceName(): String = "issue"

    override fun fetchData(): Observable<List<ArticleItem>> {
        val starts = sectionStarts()
        if (nextSection >= starts.size) {
            return Observable.just(emptyList())
        }
        val index = nextSection++
        val start = starts[index]
        val pages = issueLayout.getPageList(false).orEmpty()
        // A section runs from its first page up to the next section's first page.
        val end = if (index + 1 < starts.size) starts[index + 1].pageNumber else Int.MAX_VALUE
        val sectionArticles = LinkedHashSet<Article>()
        for (page in pages) {
            if (page.pageNumber >= start.pageNumber && page.pageNumber < end) {
                page.areas?.let { sectionArticles.addAll(it) }
            }
        }
        val header = SectionHeaderItem(start.sectionName ?: "", start.pageNumber)
        val target = translationLanguageInfo
        val loaded: Single<List<Article>> = if (target == null || target == languageInfo) {
            Single.just(sectionArticles.toList())
        } else {
            Observable.fromIterable(sectionArticles)
                .concatMapSingle { Translator.translate(service, it, target) }
                .toList()
                .map { it as List<Article> }
        }
        return loaded.map { list ->
            val items = ArrayList<ArticleItem>(list.size + 1)
            items.add(header)
            list.mapTo(items) { ArticleFeedItem(it) }
            items as List<ArticleItem>
        }.toObservable()
    }

    /** The first page of each section, in page order; none without pages. */
    private fun sectionStarts(): List<Page> =
        if (issueLayout.getPageList(false) == null) emptyList()
        else issueLayout.getSectionStartPages().sortedBy { it.pageNumber }

    private fun languageOf(iso: String) = Translator.Language(iso, Locale(iso).displayName)
}
