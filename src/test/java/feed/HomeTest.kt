package feed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.account.Resource
import androidx.core.content.ContextCompat
import app.di3.AppContext
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.accounts.authorization.fragments.PushNotificationsFragment
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.collection.fragment.QuareToFragment
import com.evsanor.pressreader.android.oem.home.fragment.OemMultipleRssHomeFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import start.AppTest

/** The home (For You): the OEM home with the app's collections as its tabs. */
class HomeTest : AppTest() {

    private fun openForYou(main: Main): OemMultipleRssHomeFragment {
        main.findViewById<ViewGroup>(R.id.navigation_bar).getChildAt(0).performClick()
        assertTrue(waitFor { main.mainRouter.topBaseFragment is OemMultipleRssHomeFragment })
        return main.mainRouter.topBaseFragment as OemMultipleRssHomeFragment
    }

    @Test
    fun forYouShowsTheAppsCollectionsAsTabs() {
        val main = startHome()
        val home = openForYou(main)
        val tabs = home.requireView().findViewById<TabLayout>(R.id.tab_layout)
        assertTrue(waitFor { tabs.tabCount > 0 })
        // The server's five: "Latest news" (type 1) only shows in the multiple-RSS modes, a name two
        // levels deep ("Business/Markets/Timber") is no tab, one level deep is titled by its last part.
        assertEquals(listOf("Top stories", "Business", "Markets"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // Each tab is that collection's own screen, titled by it.
        assertTrue(waitFor { home.childFragmentManager.fragments.filterIsInstance<QuareToFragment>().any { it.view != null } })
        val page = home.childFragmentManager.fragments.filterIsInstance<QuareToFragment>().first { it.viewModel.selectedCollection?.id == "t1" }
        assertEquals("Top stories", page.requireView().findViewById<TextView>(R.id.toolbar_title).text.toString())
    }

    /** Home's location request, once shown, is not asked again; the push notifications request still is. */
    @Test
    fun theLocationRequestLeavesThePushRequestToBeShown() {
        val main = startHome()
        AppContext.getInstance().navigationController.showLocationPermissionRequest(main.dialogRouter)
        assertTrue(waitFor { shownDialog() != null })
        val settings = AppContext.getInstance().settings
        assertFalse(settings.preferences.getBoolean("show_notifications_request", true))
        assertTrue(settings.statePrefs.getBoolean("show_notifications_request", true))
        // The push request, shown next, writes its text in the colour for the theme's (not gray) background.
        AppContext.getInstance().navigationController.showPushPermissionRequest(main.dialogRouter)
        fun texts(v: View): List<TextView> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull(v as? TextView)
        val title = main.getString(R.string.push_notifications_request_title)
        var shown: TextView? = null
        assertTrue(waitFor { shown = main.dialogRouter.childFragmentManager.fragments.filterIsInstance<PushNotificationsFragment>().firstOrNull()?.view?.let(::texts)?.firstOrNull { it.text.toString() == title }; shown != null })
        assertEquals(ContextCompat.getColor(main, R.color.colorOnPrimary), shown!!.currentTextColor)
    }

    @Test
    fun homeWithoutTheServerShowsNoTabs() {
        val main = startHome()
        server.stop()
        val home = openForYou(main)
        assertTrue(waitFor { home.viewModel.hubDataSource.collectionLiveData.value is Resource.ErrorResource<*> })
        assertEquals(0, home.requireView().findViewById<TabLayout>(R.id.tab_layout).tabCount)
    }
}
