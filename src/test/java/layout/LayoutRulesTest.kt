/*
 * Feeds SectionLayout.fillSection runs of built ArticleFeedItems and checks the content type of
 * the block it emits. Helper a varies each item by author flag and caption and text lengths,
 * blocks collects one fillSection call into a fresh list, and firstBlock reads the first block's
 * type. Besides the output, the tests watch two side effects: articles a block uses are removed
 * from the passed items list, and articles left unplaced move into the hidden list.
 */
package layout

import android.content.res.Configuration
import app.feed.ArticleFeedItem
import app.feed.ArticleItem
import app.feedlayout.SectionLayout
import app.layout2.Article
import app.layout2.TextBlock
import items.ListItem
import items.SectionItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The layout rules (app.layout.rules) as the feed's section mode asks them (SectionLayout): each
 * run of articles is cut into the block of the first rule that accepts its head.
 */
@RunWith(RobolectricTestRunner::class)
class LayoutRulesTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A 480-wide portrait layout; the wide landscape cases build their own.
     */
    private val phone = SectionLayout(context, 480, Configuration.ORIENTATION_PORTRAIT)

    /** An article with or without a language, its caption and its text of the given lengths. */
    private fun a(lang: Boolean, caption: Int = 0, text: Int = 0): ArticleItem = ArticleFeedItem(Article().apply {
        // The lang flag only sets author, to "en" or null.
        author = if (lang) "en" else null
        this.caption = TextBlock("c".repeat(caption))
        // A text length of zero leaves the article with no text blocks at all, not one empty
        // block.
        textBlocks = if (text > 0) listOf(TextBlock("t".repeat(text))) else emptyList()
    })

    /**
     * The final false keeps leftovers in hidden instead of showing them one a row, as the last
     * test shows.
     */
    private fun blocks(layout: SectionLayout, index: Int, items: MutableList<ArticleItem>, hidden: MutableList<ArticleItem> = ArrayList()): List<ListItem> =
        ArrayList<ListItem>().also { layout.fillSection(it, index, items, hidden, null, false) }

    /**
     * Throws if fillSection emits nothing or its first item is not a SectionItem.
     */
    private fun firstBlock(index: Int, vararg items: ArticleItem, layout: SectionLayout = phone): Int =
        (blocks(layout, index, items.toMutableList()).first() as SectionItem).content!!.type

    @Test
    fun eachBodyRuleTakesItsCase() {
        // Same shape as the next line; only the two plain articles' lengths differ (caption 100
        // with text 200 here, caption 40 without text there), and that alone changes the block
        // type.
        assertEquals(406, firstBlock(SectionLayout.BODY, a(true), a(true), a(false, 100, 200), a(false, 100, 200)))
        assertEquals(407, firstBlock(SectionLayout.BODY, a(true), a(true), a(false, 40), a(false, 40)))
        assertEquals(410, firstBlock(SectionLayout.BODY, a(true, 100, 300), a(false), a(false)))
        assertEquals(413, firstBlock(SectionLayout.BODY, a(false, 90, 250), a(true), a(true)))
        assertEquals(414, firstBlock(SectionLayout.BODY, a(false, 60, 350), a(false, 0, 350), a(true)))
        assertEquals(415, firstBlock(SectionLayout.BODY, a(false, 30, 350), a(false), a(false)))
        assertEquals(402, firstBlock(SectionLayout.BODY, a(false), a(false), a(false), a(false)))
        assertEquals(412, firstBlock(SectionLayout.BODY, a(false), a(false), a(false)))
        // The six-article block only on a wide landscape screen; a phone cuts six plain ones into 4 + held-back 2.
        val six = { MutableList(6) { a(false) } }
        val wide = SectionLayout(context, 2000, Configuration.ORIENTATION_LANDSCAPE)
        // single() requires all six articles to fit in one block.
        assertEquals(409, (blocks(wide, SectionLayout.BODY, six()).single() as SectionItem).content!!.type)
        val hidden = ArrayList<ArticleItem>()
        assertEquals(listOf(402), blocks(phone, SectionLayout.BODY, six(), hidden).map { it.content!!.type })
        // Six articles in, four placed in the 402 block, so the other two end up here.
        assertEquals(2, hidden.size)
    }

    @Test
    fun theLeadRuleTakesOneBlockAndGivesTheRestBack() {
        assertEquals(405, firstBlock(SectionLayout.LEAD, a(true), a(true), a(true), a(false), a(false)))
        assertEquals(403, firstBlock(SectionLayout.LEAD, a(true), a(true), a(true), a(true)))
        assertEquals(404, firstBlock(SectionLayout.LEAD, a(true, 100, 300), a(false), a(false)))
        assertEquals(411, firstBlock(SectionLayout.LEAD, a(true), a(false), a(false)))
        val wide = SectionLayout(context, 2000, Configuration.ORIENTATION_LANDSCAPE)
        assertEquals(408, firstBlock(SectionLayout.LEAD, *Array(8) { a(true) }, layout = wide))
        val items = MutableList(8) { a(true) }
        // The lead block is the only output even with eight articles.
        assertEquals(listOf(405), blocks(phone, SectionLayout.LEAD, items).map { it.content!!.type })
        // Eight articles minus the five the 405 block took leaves three in the caller's list.
        assertEquals(3, items.size)
    }

    @Test
    fun articlesNoRuleTakesAreHeldBackOrShownOneARow() {
        val items = mutableListOf(a(true), a(true))
        val hidden = ArrayList<ArticleItem>()
        // Two articles with an author fit no body rule, so nothing is emitted and both are held
        // back.
        assertTrue(blocks(phone, SectionLayout.BODY, items, hidden).isEmpty())
        assertEquals(2, hidden.size)
        // With the editor's picks mapped, what no rule takes is shown one article a row.
        val out = ArrayList<ListItem>()
        // No new items, only the held-back ones, with the flag now true.
        phone.fillSection(out, SectionLayout.BODY, ArrayList(), hidden, null, true)
        assertEquals(2, out.size)
        // Each held-back article comes out as a plain row and hidden is drained.
        assertTrue(out.none { it is SectionItem } && hidden.isEmpty())
    }
}
