/*
 * Checks that the theme stored in the main preferences sets the night-mode bits of the
 * configuration the main screen starts with, for a dark and a light theme.
 */
package ui

import android.content.res.Configuration
import app.config.AppSettings
import app.di3.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import start.AppTest

/** Shared UI: themes and night mode, as the app's screens get them. */
class UiTest : AppTest() {

    private fun nightOf(theme: AppSettings.ThemeMode): Int {
        // The theme is stored by its ordinal, and commit writes it before AppContext is created
        // again below.
        AppContext.getInstance().settings.mainPrefs.edit().putInt("theme", theme.ordinal).commit()
        AppContext.create(RuntimeEnvironment.getApplication())
        val main = startMain()
        // The mask keeps only the night bits, so a dark theme gives UI_MODE_NIGHT_YES.
        return main.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    }

    @Test
    fun theStoredThemeSetsNightModeOnTheAppsScreens() {
        // Each call starts another Main after rewriting the setting, so the light case runs after
        // the dark one.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, nightOf(AppSettings.ThemeMode.DARK))
        assertEquals(Configuration.UI_MODE_NIGHT_NO, nightOf(AppSettings.ThemeMode.LIGHT))
    }
}
