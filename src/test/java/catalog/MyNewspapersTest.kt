package catalog

import android.view.View
import android.view.ViewGroup
import app.di3.AppContext
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.oem.onboarding.fragment.OemOnboardingFragment
import com.evsanor.pressreader.android.onboarding.PublicationCell
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import start.AppTest

/** My newspapers picked and dropped on the welcome's publication picker. */
class MyNewspapersTest : AppTest() {

    /** The reader's newspapers on the server. */
    private fun myNewspapers(): List<String> =
        ApiRequest(AppContext.getInstance().serviceManager.currentService, "mynewspapers/GetMyNewspapers")
            .get().blockingGet().asJsonArray.map { it.asJsonObject.get("CID").asString }

    private fun cells(view: View): List<PublicationCell> =
        if (view is PublicationCell) listOf(view)
        else if (view is ViewGroup) (0 until view.childCount).flatMap { cells(view.getChildAt(it)) } else emptyList()

    @Test
    fun welcomePickerAddsAndDropsMyNewspapers() {
        val main = startMain()
        assertTrue(waitFor { main.dialogRouter.topBaseFragment?.view?.findViewById<View>(R.id.btn_onboarding_intro_choose) != null })
        main.dialogRouter.topBaseFragment!!.requireView().findViewById<View>(R.id.btn_onboarding_intro_choose).performClick()
        assertTrue(waitFor { main.dialogRouter.topBaseFragment is OemOnboardingFragment })
        val picker = main.dialogRouter.topBaseFragment as OemOnboardingFragment
        assertTrue(waitFor { cells(picker.requireView()).isNotEmpty() })
        val cell = cells(picker.requireView()).first { it.name.text == "Northern Business Review" }

        cell.performClick()
        assertTrue(waitFor { myNewspapers() == listOf("1002") })
        assertTrue(cell.isSelected)
        cell.performClick()
        assertTrue(waitFor { myNewspapers().isEmpty() })

        cell.performClick()
        assertTrue(waitFor { myNewspapers() == listOf("1002") })
        picker.requireView().findViewById<View>(R.id.oem_onboarding_continue_button).performClick()
        assertTrue(waitFor { !main.dialogRouter.isActive() })
        assertEquals(listOf("1002"), myNewspapers())
    }
}
