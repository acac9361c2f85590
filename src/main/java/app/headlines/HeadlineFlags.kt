package app.headlines

import app.di3.AppContext

/**
 * Whether article rows are laid out as page cards with their headline layout; e-ink mode keeps
 * plain rows.
 */
object HeadlineFlags {

    @JvmStatic
    fun isEnabled(): Boolean = !AppContext.getInstance().userSettings.isEinkMode
}
