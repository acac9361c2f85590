package reader

import android.widget.TextView
import library.IssueTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * The reader's text flow on a tablet: each section's run of articles is cut into the composite
 * rows the layout rules choose (the feed's section mode).
 */
@Config(qualifiers = "sw720dp-land")
class TabletTextFlowTest : IssueTest() {
    /**
     * Issue 1001 of 2026-12-13: the City section's three articles (short titles, no language in the
     * layout) are taken by the three-article rule into one row (view type 412) in page order; the
     * lone article of Front, which no rule takes, keeps a row of its own.
     */
    @Test
    fun aSectionsArticlesShareTheRowItsRuleChooses() {
        val flow = openTextFlow("20261213")
        val types = { flow.adapter.items.map { it.type } }
        waitFor { types() == listOf(1, 2, 1, 412) }
        assertEquals(listOf(1, 2, 1, 412), types())
        val rows = flow.recyclerView!!
        val row = { (0 until rows.childCount).map { rows.getChildViewHolder(rows.getChildAt(it)) }.firstOrNull { it.itemViewType == 412 } }
        assertTrue(waitFor { row() != null })
        val shown = views(row()!!.itemView, TextView::class.java).filter { it.isShown }.map { it.text.toString() }
        val city = listOf("New library opens its doors", "Old tram line to reopen", "Night market returns to the square")
        assertEquals(city, shown.filter { it in city })
    }
}
