package start

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.NetworkUtils
import app.gallery.ServiceProvider
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment
import com.evsanor.pressreader.android.core.downloading.DownloadService
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.fragment.OemMyLibraryFragment
import com.evsanor.pressreader.android.onboarding.OnboardingIntroFragment
import com.google.android.material.textfield.TextInputLayout
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * What every test of a job shares: the app started as a phone starts it (App, then oem.Main), against
 * the content-server stand-in on a free loopback port, afresh for each test.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTest {
    protected val server = ContentServer()
    private val downloads = Robolectric.buildService(DownloadService::class.java)
    /** The app's main screens this test started; they finish with it, as the process ends. */
    private val mains = ArrayList<ActivityController<Main>>()

    @Before
    fun startServer() {
        // Robolectric binds no service by itself: the system's binding of the app's download service.
        val application = RuntimeEnvironment.getApplication()
        // A phone's shared storage is mounted (Robolectric's starts removed).
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        app.account.StorageUtils.refreshStorageState()
        val service = downloads.create().get()
        shadowOf(application).setComponentNameAndServiceForBindService(ComponentName(application, DownloadService::class.java), service.onBind(Intent()))
        val url = server.start()
        com.evsanor.pressreader.android.core.net.ApiRequest.serverUrl = url
        app.catalog3.ApiRequest.serverUrl = url
    }

    /** Each test starts the app afresh, as a new process would (App keeps an AppInitializer it finds). */
    @After
    fun stopServer() {
        // Work the test left running (an order's answer after its settle wait) finds its screen finishing,
        // as the app's own checks expect, instead of showing over the next test's screens.
        // Each is then closed, its window removed, so that a late layout of its views (a frame that
        // work left running asks for) does not run in the next test's setup, without an application.
        mains.forEach { it.get().finish(); it.close() }
        server.stop()
        // The tests of a class share a process: a service left running would act on the next test's library.
        downloads.destroy()
        app.di2.AppInitializer.instance = null
    }

    /** Waits three times as long, for loads that run on the stand-in under a busy machine. */
    protected fun waitLonger(done: () -> Boolean) = waitFor(done) || waitFor(done) || waitFor(done)

    /** The phone loses its connection, then joins Wi-Fi: the app's connectivity checks tell the download service each change. */
    protected fun reconnectOnWifi() {
        fun network(type: Int, state: NetworkInfo.State) {
            val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
            val detail = if (state == NetworkInfo.State.CONNECTED) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(detail, type, 0, true, state))
            NetworkUtils.isNetworkStateStable()
        }
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED)
        // The service's pass over the library while offline runs first: it stops the downloads it finds started.
        waitFor { false }
        waitFor { app.di3.AppContext.getInstance().myLibrary().getItemsCopy().none { it.stateHelper.running } }
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED)
    }

    /** The dialog on screen, if one shows. */
    protected fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The visible texts of the dialog on screen, joined with " | ". */
    protected fun dialogText(): String {
        val texts = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && !v.text.isNullOrBlank()) texts.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        shownDialog()?.window?.decorView?.let { walk(it) }
        return texts.joinToString(" | ")
    }

    /** Runs the main looper until [done], while the app's background work answers. */
    protected fun waitFor(done: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(25)
        }
        return false
    }

    protected fun startMain(intent: Intent? = null): Main =
        (if (intent == null) Robolectric.buildActivity(Main::class.java) else Robolectric.buildActivity(Main::class.java, intent))
            .setup().also { mains.add(it) }.get()

    /** Starts the app (from [intent]'s link, if given) and passes the first-run welcome the way a user does ("maybe later"). */
    protected fun startHome(intent: Intent? = null): Main {
        val main = startMain(intent)
        assertTrue(waitFor { main.dialogRouter.topBaseFragment is OnboardingIntroFragment })
        main.dialogRouter.topBaseFragment!!.requireView()
            .findViewById<View>(com.evsanor.bp.android.R.id.btn_maybe_later).performClick()
        assertTrue(waitFor { !main.dialogRouter.isActive() })
        return main
    }

    /** Signs in as [user] on the sign-in form the app shows in its dialog router. */
    protected fun signIn(main: Main, user: String, password: String) {
        fun form() = main.dialogRouter.childFragmentManager.fragments.firstOrNull { it is AuthorizationFragment }?.view
        assertTrue(waitFor { form() != null })
        form()!!.findViewById<EditText>(com.evsanor.bp.android.R.id.user_name_input).setText(user)
        form()!!.findViewById<TextInputLayout>(com.evsanor.bp.android.R.id.password).editText!!.setText(password)
        form()!!.findViewById<View>(com.evsanor.bp.android.R.id.sign_in_button).performClick()
        assertTrue(waitFor { ServiceProvider.getService()?.isAnonymous == false })
    }

    /** The texts of the visible text views under [view], in order. */
    protected fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the navigation bar's Downloaded button; the texts its list shows once laid out. */
    protected fun openDownloaded(main: Main): () -> List<String> {
        main.findViewById<ViewGroup>(com.evsanor.bp.android.R.id.navigation_bar).getChildAt(2).performClick()
        assertTrue(waitFor { main.mainRouter.topBaseFragment is OemMyLibraryFragment })
        return { laidOutTexts(main.mainRouter.topBaseFragment!!.requireView().findViewById<RecyclerView>(com.evsanor.bp.android.R.id.recycler_view)) }
    }

    /** The texts [view] shows once laid out a phone's width wide and [height] tall. */
    protected fun laidOutTexts(view: View, height: Int = 20000): List<String> {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, height)
        return visibleTexts(view)
    }

    /** Prints a view tree: each visible view's class, id and text (for looking at a screen while writing a test). */
    protected fun dump(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val text = (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { " \"$it\"" } ?: ""
        val id = if (view.id > 0) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        println("$indent${view.javaClass.simpleName}$id$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), "$indent  ")
    }
}
