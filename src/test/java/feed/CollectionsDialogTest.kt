/*
 * Opens the For You home through its first tab and then that tab's collection menu. It checks that
 * the collections dialog lists two titles, picks the second one, and checks that the picked
 * collection's page shows its single article card. Fragments are found through the main and dialog
 * routers' child fragment managers and filtered by type, collection id and a created view. As a
 * result, each lookup waits until the page is actually on screen.
 */
package feed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.oem.collection.fragment.QuareToFragment
import com.evsanor.pressreader.android.oem.collections.view.CollectionsFragment
import com.evsanor.pressreader.android.oem.home.fragment.OemMultipleRssHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import start.AppTest

/** The collections dialog of a For You tab: the publisher's collections listed, one picked and shown. */
class CollectionsDialogTest : AppTest() {

    /**
     * Measures the list at an exact size and lays it out so the RecyclerView creates its row
     * views. Only rows that fit into that height are returned.
     */
    private fun layOut(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Rows without a title view are skipped rather than failing the lookup.
     */
    private fun titles(list: RecyclerView) = layOut(list).mapNotNull { it.findViewById<TextView>(R.id.title)?.text?.toString() }

    @Test
    fun aTabsCollectionsMenuListsThePublishersCollectionsAndOpensThePickedOne() {
        val main = startHome()
        main.findViewById<ViewGroup>(R.id.navigation_bar).getChildAt(0).performClick()
        assertTrue(waitFor { main.mainRouter.topBaseFragment is OemMultipleRssHomeFragment })
        val home = main.mainRouter.topBaseFragment as OemMultipleRssHomeFragment
        fun tab() = home.childFragmentManager.fragments.filterIsInstance<QuareToFragment>().firstOrNull { it.viewModel.selectedCollection?.id == "t1" && it.view != null }
        assertTrue(waitFor { tab() != null })
        // The menu shows once the tab's publisher (Harbour Media, owner of the hub's first publication) has collections.
        val menu = tab()!!.requireView().findViewById<View>(R.id.collection_menu)
        assertTrue(waitLonger { menu.visibility == View.VISIBLE })
        menu.performClick()

        fun dialog() = main.dialogRouter.childFragmentManager.fragments.filterIsInstance<CollectionsFragment>().firstOrNull { it.view != null }
        assertTrue(waitFor { dialog() != null })
        val list = dialog()!!.recyclerView!!
        assertTrue(waitFor { titles(list).size == 2 })
        assertEquals(listOf("Harbour picks", "Weekend reads"), titles(list))
        // The second laid-out row holds the second title, so this picks the collection listed
        // second, whose id the next lookup expects to be h2.
        layOut(list)[1].performClick()

        // The picked collection opens as its own page, with its articles as cards.
        fun picked() = main.dialogRouter.childFragmentManager.fragments.filterIsInstance<QuareToFragment>().firstOrNull { it.viewModel.selectedCollection?.id == "h2" && it.view != null }
        assertTrue(waitFor { picked() != null })
        val cards = picked()!!.requireView().findViewById<RecyclerView>(R.id.collection_recycler_view)
        assertTrue(waitLonger { titles(cards).isNotEmpty() })
        assertEquals(listOf("Timber prices climb for a third month"), titles(cards))
    }
}
