/*
 * Starts the app through the AppTest helpers and checks four things. The shared AppContext
 * singleton holds the objects the screens use. A setting persists into a freshly created context.
 * The library database is built at its declared version with the expected tables and index. An
 * event posted on EventBus reaches the reachability tracker. Each check goes through waitFor
 * because the app finishes this work asynchronously.
 */
package core

import app.account.DatabaseProvider
import app.di3.AppContext
import app.events2.ServicePair
import bus.EventBus
import com.evsanor.pressreader.android.publications.fragment.PublicationsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import start.AppTest

/** Core services: the app's components, settings, database and event bus, as the start joins them. */
class CoreServicesTest : AppTest() {

    @Test
    fun componentsAreCreatedAtStartAndHandedToTheScreens() {
        val main = startMain()
        assertTrue(waitFor { main.mainRouter.topBaseFragment is PublicationsFragment })
        val context = AppContext.getInstance()
        assertSame(context.settings, main.userSettings)
        assertSame(context.serviceManager.primaryService, context.serviceManager.activeService)
    }

    @Test
    fun aSettingSurvivesANewAppContext() {
        startHome()
        // A second context built from the same application still reads the welcome flag written
        // during startHome. This shows the setting is stored outside the first context's memory.
        val restarted = AppContext.create(RuntimeEnvironment.getApplication())
        assertTrue(restarted.settings.isWelcomeShown())
    }

    @Test
    fun theDatabaseIsCreatedAtItsVersionWithItsTablesAndIndexes() {
        startMain()
        val db = AppContext.getInstance().myLibraryDataSource.getDatabase()!!
        assertEquals(DatabaseProvider.DATABASE_VERSION, db.version)
        db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", arrayOf("table")).use { c ->
            val tables = generateSequence { if (c.moveToNext()) c.getString(0) else null }.toSet()
            assertTrue(tables.containsAll(listOf("my_library_items", "expunges", "offline_actions", "tracking_events")))
        }
        db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", arrayOf("index")).use { c ->
            val indexes = generateSequence { if (c.moveToNext()) c.getString(0) else null }.toSet()
            assertTrue(indexes.contains("expunges_idx_by_my_library_item_id"))
        }
    }

    @Test
    fun anEventPostedOnTheBusReachesItsSubscriber() {
        startMain()
        val context = AppContext.getInstance()
        val service = context.serviceManager.primaryService
        val reachability = context.serviceReachability
        // Clearing the known services first means the later check can only pass through the posted
        // ServicePair. The same lock guards both the clearing and the later read.
        synchronized(reachability.knownServices) { reachability.knownServices.clear() }
        EventBus.post(ServicePair(service, null))
        assertTrue(waitFor { synchronized(reachability.knownServices) { service in reachability.knownServices } })
    }
}
