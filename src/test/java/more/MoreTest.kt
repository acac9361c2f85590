/*
 * Tests the More tab by driving its real views. openMore clicks the navigation bar button whose
 * buttonName is MORE, entry finds a row by the label text it shows, and click presses that row and
 * returns whatever tops the More fragment's child router. Every test starts from startHome and
 * openMore, and later clicks reuse the same MoreFragment, so each screen a click opens replaces
 * the previous one in that child router.
 */
package more

import android.app.ProgressDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.di3.AppContext
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.accounts.settings.fragment.details.AccountDetailsFragment
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.fragment.more.MoreFragment
import com.evsanor.pressreader.android.settings.ui.fragment.SettingsFragment
import com.evsanor.pressreader.android.settings.ui.fragment.translate.AutoTranslateSettingsFragment
import com.evsanor.pressreader.android.ui.about.AboutFragment
import com.evsanor.pressreader.android.view.NavigationBarButton
import navigation.NavigationBarController.NavigationButtonName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import start.AppTest
import translation.AutoTranslationSettings

/** The More tab, opened from the navigation bar: its entries and the settings they lead to. */
class MoreTest : AppTest() {

    private fun openMore(main: Main): MoreFragment {
        // Every child of the bar is cast to NavigationBarButton, so any other kind of child view
        // throws here, and first throws when no button is named MORE.
        val bar = main.findViewById<ViewGroup>(R.id.navigation_bar)
        (0 until bar.childCount).map { bar.getChildAt(it) as NavigationBarButton }
            .first { it.buttonName == NavigationButtonName.MORE }.performClick()
        // The wait comes before the cast on the next line, which would fail while another fragment
        // still tops the router.
        assertTrue(waitFor { main.currentFragment().topBaseFragment is MoreFragment })
        return main.currentFragment().topBaseFragment as MoreFragment
    }

    private fun entry(more: MoreFragment, label: Int): View {
        val text = more.getString(label)
        // Searches the view tree depth-first and returns the first TextView whose text equals the
        // label's string; the caller's !! turns a missing label into an exception.
        fun find(v: View): View? = if (v is TextView && v.text == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(more.requireView())!!
    }

    private fun click(more: MoreFragment, label: Int): Any? {
        entry(more, label).performClick()
        // The condition is always false, so the result is ignored and the call only serves as a
        // pause before the router is read.
        waitFor { false }
        return more.childRouterFragment.topBaseFragment
    }

    @Test
    fun moreEntriesOpenTheirScreens() {
        val more = openMore(startHome())
        assertTrue(click(more, R.string.account_status) is AccountDetailsFragment)
        assertTrue(click(more, R.string.app_name) is AboutFragment)
        assertTrue(click(more, R.string.main_settings) is SettingsFragment)
    }

    @Test
    fun onAPhoneTheEntriesAndTheirScreensHaveWidth() {
        val more = openMore(startHome())
        assertTrue(waitFor { entry(more, R.string.account_status).width > 0 })
        val details = click(more, R.string.account_status) as AccountDetailsFragment
        assertTrue(waitFor { details.requireView().width > 0 })
    }

    @Test
    fun aFailedAccountDeletionClosesItsProgress() {
        val more = openMore(startHome())
        // This entry opens a confirmation AlertDialog; its positive button starts the deletion,
        // which shows a ProgressDialog that has to close again once the request fails.
        click(more, R.string.delete_account_confirmation_title)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { ShadowDialog.getLatestDialog() is ProgressDialog })
        // The content server does not serve the deletion, so the request fails.
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(waitFor { !progress.isShowing })
    }

    @Test
    fun aSettingChangedOnItsScreenIsKept() {
        val more = openMore(startHome())
        val settings = click(more, R.string.main_settings) as SettingsFragment
        settings.requireView().findViewById<View>(R.id.settings_auto_translate).performClick()
        assertTrue(waitFor { more.childRouterFragment.topBaseFragment is AutoTranslateSettingsFragment })
        val screen = more.childRouterFragment.topBaseFragment!!.requireView()
        val switch = screen.findViewById<CompoundButton>(R.id.auto_translate_switch)
        assertTrue(switch.isChecked)
        switch.performClick()
        // Turning the switch off leaves settings_container disabled at once, with no wait.
        assertEquals(false, screen.findViewById<View>(R.id.settings_container).isEnabled)
        // A fresh AppContext built from the application reads the settings again, so the false
        // value here shows the change was stored and not just held by the screen.
        val restarted = AppContext.create(RuntimeEnvironment.getApplication())
        assertEquals(false, AutoTranslationSettings(restarted.settings).isEnabled)
    }
}
