/*
 * Holds an AppPreferences instance in a ViewModel, with no further logic.
 */
package app.ui.navigation

import androidx.lifecycle.ViewModel
import app.debug.AppPreferences

class SettingsViewModel(
    @JvmField val settingsRepository: AppPreferences
) : ViewModel()
