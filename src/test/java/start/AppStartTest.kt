/*
 * Starts the launcher activity and checks what it first shows: the publications under the
 * onboarding intro and a four-button navigation bar, then the home screen after startHome, and a
 * search deep link reaching its screen.
 */
package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.ViewGroup
import com.evsanor.pressreader.android.app_oem.App
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.onboarding.OnboardingIntroFragment
import com.evsanor.pressreader.android.publications.fragment.PublicationsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * The app's start, as a phone runs it: the manifest's Application (App) and launcher activity
 * (oem.Main), against the content-server stand-in. With -Dstart.print=true (the README's start
 * command) it prints what the first screen shows and saves a screenshot to target/start.png.
 */
class AppStartTest : AppTest() {
    @Test
    fun appStartsToItsFirstScreen() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val main = startMain()
        // A null dialog also passes, since only a dialog that is still showing fails the check.
        assertTrue("start-up still loading", waitFor { main.dialog?.isShowing != true })
        assertTrue(main.mainRouter.topBaseFragment is PublicationsFragment)
        // The intro shows in the dialog router, over the publications in the main router.
        assertTrue(main.dialogRouter.topBaseFragment is OnboardingIntroFragment)
        val bar = main.findViewById<ViewGroup>(com.evsanor.bp.android.R.id.navigation_bar)
        assertEquals(4, bar.childCount)
        if (System.getProperty("start.print") == "true") {
            val root = main.window.decorView
            println("== first screen of ${main.javaClass.name}")
            dump(root, "")
            // Bitmap.createBitmap rejects a zero width or height, so a root that is not yet laid
            // out still gets a 1x1 bitmap.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== screenshot: target/start.png")
        }
    }

    @Test
    fun onboardingGoesFromItsFirstPageToHome() {
        val main = startHome()
        assertTrue(main.currentFragment().topBaseFragment is PublicationsFragment)
        assertTrue(main.userSettings.isWelcomeShown())
    }

    @Test
    fun deepLinkOpensItsScreen() {
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), Main::class.java)
            .setData(android.net.Uri.parse("app://open/search?term=Daily"))
        val main = startMain(intent)
        // The search term arrives as the search_text argument of whichever dialog-router fragment
        // takes it, so every fragment there is checked.
        assertTrue(waitFor { main.dialogRouter.fragments.any { it.arguments?.getString("search_text") == "Daily" } })
    }
}
