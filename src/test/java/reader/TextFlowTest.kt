package reader

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.articlepreview.ArticleCardViewHolder
import app.toc.TocPopupWindow
import com.evsanor.bp.android.R
import library.IssueTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The reader's text view: its Text view button opens the issue's articles as a text flow, under
 * the headers of their sections; its contents button lists the sections, and a tapped one is
 * scrolled to.
 */
class TextFlowTest : IssueTest() {
    /** The Text view button shows the issue's articles, each section's under its header. */
    @Test
    fun textViewShowsTheIssuesArticles() {
        val flow = openTextFlow()
        val shown = listOf("Front", "Harbour council approves new pier", "Sports", "Rowing club wins the winter regatta")
        assertTrue(texts(flow.requireView()).toString(), waitFor { texts(flow.requireView()).containsAll(shown) })
    }

    /** Each article's card is the one its layout chooses: the article with a picture gets the image card, the other the text card. */
    @Test
    fun anArticleWithAPictureGetsTheImageCard() {
        val rows = openTextFlow().recyclerView!!
        val cards = { (0 until rows.childCount).map { rows.getChildViewHolder(rows.getChildAt(it)) }.filterIsInstance<ArticleCardViewHolder>() }
        assertTrue(waitFor { cards().size == 2 })
        assertEquals(listOf("Harbour council approves new pier" to 103, "Rowing club wins the winter regatta" to 104),
            cards().map { it.titleView.text.toString() to it.itemViewType })
        assertEquals(listOf(false, true), cards().map { it.imageView?.isShown == true })
    }

    /** The contents list the issue's sections and their pages; a tapped section is scrolled to and its page shown. */
    @Test
    fun theContentsJumpToATappedSection() {
        val flow = openTextFlow()
        flow.tocButton.performClick()
        var toc: TocPopupWindow? = null
        assertTrue(waitFor { toc = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as? TocPopupWindow; toc?.isShowing == true })
        val rows = toc!!.contentView.findViewById<RecyclerView>(R.id.recycler)
        assertTrue(waitFor { texts(rows) == listOf("Front", "1", "Sports", "2-3") })
        (views(rows, TextView::class.java).first { it.text == "Sports" }.parent as View).performClick()
        assertTrue(waitFor { !toc!!.isShowing })
        assertEquals(2, flow.viewModel.libraryItem.currentPage)
        assertTrue(flow.toolbarCurrentPosition.text.endsWith(String.format(flow.getString(R.string.title_page), 2, 3)))
    }

    private fun texts(view: View): List<String> = views(view, TextView::class.java).filter { it.isShown }.map { it.text.toString() }
}
