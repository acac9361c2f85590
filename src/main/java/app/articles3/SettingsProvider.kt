package app.articles3

import ok.ArticleFragmentComponent

/**
 * Reads the settings from the binding on every call instead of once at construction.
 */
class SettingsProvider(private val component: ArticleFragmentComponent) : () -> AppSettings {
    override fun invoke() = component.binding.settings
}
