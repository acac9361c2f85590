package app.feedlayout

import android.content.Context
import android.content.res.Configuration
import app.feed.ArticleFeedItem
import app.feed.ArticleGroupFeedItem
import app.feed.ArticleItem
import app.feed.HomeFeedSectionFeedItem
import app.layout.rules.EightFilledRule
import app.layout.rules.FiveLeadFilledRule
import app.layout.rules.FourCountRule
import app.layout.rules.FourFilledRule
import app.layout.rules.FourLongParagraphsRule
import app.layout.rules.FourLongTextRule
import app.layout.rules.SixEmptyRule
import app.layout.rules.ThreeCountRule
import app.layout.rules.ThreeFirstFilledRule
import app.layout.rules.ThreeFirstLongRule
import app.layout.rules.ThreeLongTextRule
import app.layout.rules.ThreeMixedRule
import app.layout.rules.ThreeSpecificRule
import app.layout.rules.ThreeTextRule
import app.sorting.api.SortOrder
import display.DensityUtils
import items.ListItem
import items.SectionItem
import java.util.LinkedList

/**
 * Lays a run of feed articles out in the section mode of the feed (tablets): the articles are
 * cut into composite blocks of the 4-column grid (view types 402 to 415), each block chosen by
 * the first sort order (layout rule) that accepts the articles at the head of the run.
 *
 * Layout [LEAD] gives the single block that opens a run, layout [BODY] the blocks that follow.
 * The large eight- and six-article blocks are used only where the screen is at least 900 dp wide
 * in landscape.
 */
class SectionLayout(context: Context, screenWidth: Int, orientation: Int) {

    /** A place in a layout: the rules that may fill it, in order of preference. */
    class Group(val sortOrders: List<SortOrder>)

    /** The layout the category pass of the feed takes its rules from. */
    val layoutIndex: Int = BODY

    /** The groups of each layout, by layout index. */
    val layoutsByType: Map<Int, List<Group>>

    init {
        val widthDp = screenWidth / DensityUtils.getDensity(context)
        val wide = orientation == Configuration.ORIENTATION_LANDSCAPE && widthDp >= 900f
        val lead = ArrayList<SortOrder>()
        if (wide) lead.add(EightFilledRule())
        lead.add(FiveLeadFilledRule())
        lead.add(FourFilledRule())
        lead.add(ThreeFirstLongRule())
        lead.add(ThreeFirstFilledRule())
        val body = ArrayList<SortOrder>()
        body.add(FourLongTextRule())
        body.add(FourLongParagraphsRule())
        body.add(ThreeLongTextRule())
        body.add(ThreeMixedRule())
        body.add(ThreeSpecificRule())
        body.add(ThreeTextRule())
        if (wide) body.add(SixEmptyRule())
        body.add(FourCountRule())
        body.add(ThreeCountRule())
        layoutsByType = mapOf(
            LEAD to listOf(Group(lead)),
            BODY to listOf(Group(body))
        )
    }

    /** Sized from the screen density: the width is the screen's. */
    constructor(context: Context, density: Float, orientation: Int) :
        this(context, DensityUtils.getScreenSize(context).x, orientation)

    /**
     * Cuts [items] (followed by [hidden], the articles held back before) into blocks of the
     * layout [index], adding one [SectionItem] per block to [out].
     *
     * The lead layout takes at most one block and gives the rest back in [items] for the body
     * layout. The body layout takes blocks while a rule accepts the articles left; what no rule
     * accepts is held back in [hidden] for the next page, unless the run ends here (a [headline]
     * follows it) or [mapEditorPicks] is set, in which case each is shown as a row of its own.
     */
    fun fillSection(
        out: MutableList<ListItem>,
        index: Int,
        items: MutableList<ArticleItem>,
        hidden: MutableList<ArticleItem>,
        headline: HomeFeedSectionFeedItem?,
        mapEditorPicks: Boolean
    ) {
        val pool = LinkedList<ArticleItem>()
        pool.addAll(items)
        pool.addAll(hidden)
        items.clear()
        hidden.clear()
        val groups = layoutsByType[index] ?: emptyList()
        do {
            val block = takeBlock(groups, pool) ?: break
            out.add(SectionItem(block))
        } while (index != LEAD)

        when {
            pool.isEmpty() -> Unit
            index == LEAD -> items.addAll(pool)
            headline != null || mapEditorPicks -> pool.forEach { out.add(ListItem(it)) }
            else -> hidden.addAll(pool)
        }
    }

    /** The first block a rule of the groups accepts, popped from the head of the pool. */
    private fun takeBlock(groups: List<Group>, pool: LinkedList<ArticleItem>): ArticleGroupFeedItem? {
        for (group in groups) {
            for (order in group.sortOrders) {
                if (order.apply(pool)) {
                    val articles = ArrayList<ArticleFeedItem>()
                    while (articles.size < order.count() && pool.isNotEmpty()) {
                        val item = pool.pop()
                        if (item is ArticleFeedItem) articles.add(item)
                    }
                    return ArticleGroupFeedItem(order.type, articles)
                }
            }
        }
        return null
    }

    companion object {
        /** The layout of the block that opens a run. */
        const val LEAD = 1

        /** The layout of the blocks that follow. */
        const val BODY = 2
    }
}
