package feed

import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.oem.collection.fragment.QuareToFragment
import com.evsanor.pressreader.android.oem.home.fragment.OemMultipleRssHomeFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import start.AppTest

/** The home (For You): the OEM home with the app's collections as its tabs (issues 23 and 18). */
class HomeTest : AppTest() {

    @Test
    fun forYouShowsTheAppsCollectionsAsTabs() {
        val main = startHome()
        main.findViewById<ViewGroup>(R.id.navigation_bar).getChildAt(0).performClick()
        assertTrue(waitFor { main.mainRouter.topBaseFragment is OemMultipleRssHomeFragment })
        val home = main.mainRouter.topBaseFragment!!.requireView()
        val tabs = home.findViewById<TabLayout>(R.id.tab_layout)
        assertTrue(waitFor { tabs.tabCount == 2 })
        assertEquals(listOf("Top stories", "Business"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // Each tab is that collection's own screen, titled by it.
        val pager = home.findViewById<ViewPager>(R.id.pager)
        assertTrue(waitFor { pager.childCount == 2 })
        val page = main.mainRouter.topBaseFragment!!.childFragmentManager.fragments.filterIsInstance<QuareToFragment>()
            .first { it.viewModel.selectedCollection?.id == "t1" }
        assertEquals("Top stories", page.requireView().findViewById<TextView>(R.id.toolbar_title).text.toString())
    }
}
