package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evsanor.pressreader.android.app_oem.App
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.onboarding.OnboardingIntroFragment
import com.evsanor.pressreader.android.publications.fragment.PublicationsFragment
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start, as a phone runs it: the manifest's Application (App) and launcher activity
 * (oem.Main), against the content-server stand-in. With -Dstart.print=true (the README's start
 * command) it prints what the first screen shows and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    private val server = ContentServer()

    @Before
    fun startServer() {
        val url = server.start()
        com.evsanor.pressreader.android.core.net.ApiRequest.serverUrl = url
        app.catalog3.ApiRequest.serverUrl = url
    }

    /** Each test starts the app afresh, as a new process would (App keeps an AppInitializer it finds). */
    @After
    fun stopServer() {
        server.stop()
        app.di2.AppInitializer.instance = null
    }

    /** Runs the main looper until [done], while the start-up's background work answers. */
    private fun waitFor(done: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(25)
        }
        return false
    }

    @Test
    fun appStartsToItsFirstScreen() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        assertTrue("start-up still loading", waitFor { main.dialog?.isShowing != true })
        assertTrue(main.mainRouter.topBaseFragment is PublicationsFragment)
        assertTrue(main.dialogRouter.topBaseFragment is OnboardingIntroFragment)
        val bar = main.findViewById<ViewGroup>(com.evsanor.bp.android.R.id.navigation_bar)
        assertEquals(4, bar.childCount)
        if (System.getProperty("start.print") == "true") {
            val root = main.window.decorView
            println("== first screen of ${main.javaClass.name}")
            dump(root, "")
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== screenshot: target/start.png")
        }
    }

    @Test
    fun onboardingGoesFromItsFirstPageToHome() {
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        assertTrue(waitFor { main.dialogRouter.topBaseFragment is OnboardingIntroFragment })
        main.dialogRouter.topBaseFragment!!.requireView()
            .findViewById<View>(com.evsanor.bp.android.R.id.btn_maybe_later).performClick()
        assertTrue(waitFor { !main.dialogRouter.isActive() })
        assertTrue(main.currentFragment().topBaseFragment is PublicationsFragment)
        assertTrue(main.userSettings.isWelcomeShown())
    }

    @Test
    fun deepLinkOpensItsScreen() {
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), Main::class.java)
            .setData(android.net.Uri.parse("app://open/search?term=Daily"))
        val main = Robolectric.buildActivity(Main::class.java, intent).setup().get()
        assertTrue(waitFor { main.dialogRouter.fragments.any { it.arguments?.getString("search_text") == "Daily" } })
    }

    private fun dump(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val text = (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { " \"$it\"" } ?: ""
        val id = if (view.id > 0) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        println("$indent${view.javaClass.simpleName}$id$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), "$indent  ")
    }
}
