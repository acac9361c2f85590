package com.evsanor.pressreader.android.settings.ui.fragment.translate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import translation.AutoTranslationSettings

/** Holds the auto-translation settings for [AutoTranslateSettingsFragment]. */
class AutoTranslateSettingsViewModel(val settings: AutoTranslationSettings) : ViewModel() {

    class Factory(private val settings: AutoTranslationSettings) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            AutoTranslateSettingsViewModel(settings) as T
    }
}
