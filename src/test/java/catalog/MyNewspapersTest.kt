/*
 * Takes the first-run welcome into its publication picker and taps one publication's cell twice.
 * After each tap it checks that the server's list, the cell's selection and the app's favorites
 * agree. onServer asks the server with the current service, and inApp reads the catalog repository
 * through a favorites filter for that service, so both stores are compared. The add must come
 * before the drop: the second tap returns both lists to empty.
 */
package catalog

import android.view.View
import android.view.ViewGroup
import app.di3.AppContext
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.core.catalog.createFavoritesFilter
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.oem.onboarding.fragment.OemOnboardingFragment
import com.evsanor.pressreader.android.onboarding.OnboardingIntroFragment
import com.evsanor.pressreader.android.onboarding.PublicationCell
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import start.AppTest

/** My newspapers: the first-run welcome's publication picker adds publications to them and drops them again. */
class MyNewspapersTest : AppTest() {

    /**
     * Requires a current service (the !! throws without one); both onServer and inApp use it.
     */
    private fun service(): Service = AppContext.getInstance().serviceManager.currentService!!

    /** The reader's newspapers on the server, as the app asks for them with the service's token. */
    private fun onServer(): List<String> =
        ApiRequest(service(), "mynewspapers/GetMyNewspapers").get().blockingGet().asJsonArray.map { it.asJsonObject.get("CID").asString }

    /** The reader's newspapers in the app: its catalog's favorites. */
    private fun inApp(): List<String> =
        AppContext.getInstance().catalogRepository.loadNewspapers(createFavoritesFilter(listOf(service()))).blockingGet().map { it.cid }

    /** The publication cells the picker's grid shows. */
    private fun cells(view: View?): List<PublicationCell> = when (view) {
        is PublicationCell -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { cells(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun welcomePickerAddsAndDropsMyNewspapers() {
        val main = startMain()
        assertTrue(waitFor { main.dialogRouter.topBaseFragment is OnboardingIntroFragment })
        // The choose button, not maybe-later, leads from the welcome to the picker.
        main.dialogRouter.topBaseFragment!!.requireView().findViewById<View>(R.id.btn_onboarding_intro_choose).performClick()
        // The as? cast keeps the check false while another fragment is on top, and the wait ends
        // only once the grid shows cells.
        assertTrue(waitLonger { cells((main.dialogRouter.topBaseFragment as? OemOnboardingFragment)?.gridView).isNotEmpty() })
        val picker = main.dialogRouter.topBaseFragment as OemOnboardingFragment

        val cell = cells(picker.gridView).first()
        // The cell's tag holds its Publication2, whose cid is compared against both lists.
        val cid = (cell.tag as Publication2).cid
        cell.performClick()
        // The server list is waited for until it holds just this cid; the cell and the app's
        // favorites are then read once, expected updated by then.
        assertTrue(waitFor { onServer() == listOf(cid) })
        assertTrue(cell.isSelected)
        assertEquals(listOf(cid), inApp())

        // A second tap on the same cell drops it again.
        cell.performClick()
        // Dropped: the server list is empty, the cell is unselected and the favorites are empty.
        assertTrue(waitFor { onServer().isEmpty() })
        assertTrue(!cell.isSelected)
        assertEquals(emptyList<String>(), inApp())
    }
}
