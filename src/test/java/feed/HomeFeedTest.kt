/*
 * Checks the For You home's content: the first tab's article cards in order, a tapped card opening
 * the article screen, and the row of latest issues. Helpers open the home from the navigation bar
 * and wait for the tab page whose collection id matches. They then lay out the page's list so its
 * rows exist before any titles are read.
 */
package feed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.flow.articles.ArticleFragment
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.oem.collection.fragment.QuareToFragment
import com.evsanor.pressreader.android.oem.home.fragment.OemMultipleRssHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import start.AppTest

/** The home's feed: a collection tab's article cards, a card opened, the latest issues row. */
class HomeFeedTest : AppTest() {

    private fun openForYou(main: Main): OemMultipleRssHomeFragment {
        main.findViewById<ViewGroup>(R.id.navigation_bar).getChildAt(0).performClick()
        assertTrue(waitFor { main.mainRouter.topBaseFragment is OemMultipleRssHomeFragment })
        return main.mainRouter.topBaseFragment as OemMultipleRssHomeFragment
    }

    /** The tab page of the collection, once its view is there. */
    private fun page(home: OemMultipleRssHomeFragment, id: String): QuareToFragment {
        // The wait requires the page's view. The lookup after it matches by id only and returns
        // the first page with that id.
        assertTrue(waitFor { home.childFragmentManager.fragments.filterIsInstance<QuareToFragment>().any { it.viewModel.selectedCollection?.id == id && it.view != null } })
        return home.childFragmentManager.fragments.filterIsInstance<QuareToFragment>().first { it.viewModel.selectedCollection?.id == id }
    }

    /** The titles of the cards the page's list shows, in order. */
    private fun cardTitles(page: QuareToFragment): List<String> {
        val list = page.requireView().findViewById<RecyclerView>(R.id.collection_recycler_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        // Rows without a title view are left out, so the result can be shorter than the child
        // count.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.title)?.text?.toString() }
    }

    @Test
    fun aCollectionTabListsItsArticlesAsCards() {
        val home = openForYou(startHome())
        val page = page(home, "t1")
        // Top stories holds five articles of the stand-in's data, in its order.
        val expected = listOf("Harbour council approves new pier", "Le port de plaisance s'agrandit",
            "Ferry service returns after the storm", "Le lac gèle plus tôt cette année", "Rowing club wins the winter regatta")
        // At least five are required because take(5) then compares only the first five titles; any
        // later rows are ignored.
        assertTrue(waitLonger { cardTitles(page).size >= 5 })
        assertEquals(expected, cardTitles(page).take(5))
    }

    @Test
    fun aTappedCardOpensItsArticle() {
        val main = startHome()
        val page = page(openForYou(main), "t1")
        assertTrue(waitLonger { cardTitles(page).size >= 5 })
        val list = page.requireView().findViewById<RecyclerView>(R.id.collection_recycler_view)
        // Child 2 is the third row laid out by the wait above, which the previous test shows is
        // the ferry article.
        list.getChildAt(2).performClick()
        assertTrue(waitLonger { main.mainRouter.topBaseFragment is ArticleFragment })
        val article = main.mainRouter.topBaseFragment as ArticleFragment
        assertEquals("Ferry service returns after the storm", article.viewModel.article?.getCaption(true)?.text)
    }

    @Test
    fun homeShowsTheLatestIssuesRow() {
        val home = openForYou(startHome())
        val row = home.requireView().findViewById<ViewGroup>(R.id.publications_holder).getChildAt(0) as PublicationsHomeView
        // The row's third child is its recycler of issue cells, and at least four items must be
        // there before layout.
        val cells = row.getChildAt(2) as RecyclerView
        assertTrue(waitLonger { (cells.adapter?.itemCount ?: 0) >= 4 })
        // Laying out at an exact size creates the cell views whose tags are read next.
        cells.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        cells.layout(0, 0, 4000, 600)
        // Each of the stand-in's publications with its latest issue (data/catalog.json).
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // Each cell's tag holds its HubItemView.Publication; the cast fails if a cell carries
        // another tag.
        val shown = (0 until cells.childCount).map { (cells.getChildAt(it).tag as HubItemView.Publication).item.newspaper }
            .map { it.cid + " " + day.format(it.issueDate) }
        assertEquals(listOf("1001 2026-12-14", "1002 2026-12-08", "2001 2026-12-14", "2002 2026-12-10"), shown)
    }
}
