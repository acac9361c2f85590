package com.evsanor.pressreader.android.ui.about

import app.config.AppConfiguration

/** What the About screen shows. */
sealed class AboutState {

    /** The configured texts and buttons ([config]) and the app's [version]. */
    data class AboutItem(val config: AppConfiguration, val version: String) : AboutState()
}
