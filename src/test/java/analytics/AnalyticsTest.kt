package analytics

import android.view.ViewGroup
import app.analytics2.AnalyticsTracker as AppsFlyerTracker
import app.analytics2.TreasureDataTracker
import analytics2.AnalyticsNavigator
import app.di3.AppContext
import com.evsanor.pressreader.android.app_oem.App
import com.evsanor.pressreader.android.view.NavigationBarButton
import com.treasuredata.android.TreasureData
import navigation.NavigationBarController.NavigationButtonName
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import start.AppTest

/** Analytics: App registers the trackers its configuration has keys for, and every event fans out to them. */
class AnalyticsTest : AppTest() {

    @Test
    fun aMenuSelectionReachesEveryTrackerTheConfigurationRegisters() {
        // The build's configuration names no keys: App's start adds the two trackers it always adds, no keyed one.
        val trackers = AppContext.getInstance().analytics.trackers
        assertTrue(trackers.any { it.javaClass.simpleName == "FirebaseAnalyticsTracker" } && trackers.any { it is AnalyticsNavigator })
        assertTrue(trackers.none { it is TreasureDataTracker || it is AppsFlyerTracker })

        // A configuration with a Treasure Data key and none for AppsFlyer, started again.
        AppContext.getInstance().appConfiguration().integrations.treasureDataApiKey = "key"
        trackers.clear()
        (RuntimeEnvironment.getApplication() as App).onCreate()
        assertTrue(trackers.any { it is TreasureDataTracker } && trackers.any { it is AnalyticsNavigator })
        assertTrue(trackers.none { it is AppsFlyerTracker })

        val main = startHome()
        val bar = main.findViewById<ViewGroup>(com.evsanor.bp.android.R.id.navigation_bar)
        val library = (0 until bar.childCount).map { bar.getChildAt(it) as NavigationBarButton }
            .first { it.buttonName == NavigationButtonName.MY_LIBRARY }
        library.performClick()
        val sent = TreasureData.sharedInstance().uploadedEvents.map { it.record }
        assertTrue(sent.toString(), sent.any { it["name"] == "PR_Main_Menu" && it["selection"] == library.labelProvider!!.getLabel(NavigationButtonName.MY_LIBRARY) })
    }
}
