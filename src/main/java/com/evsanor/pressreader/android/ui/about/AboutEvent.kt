package com.evsanor.pressreader.android.ui.about

/** What the user does on the About screen, sent to [AboutViewModel.send]. */
sealed class AboutEvent {

    /** A link of the screen was tapped; a null or blank [url] opens nothing. */
    data class OpenLink(val url: String?) : AboutEvent()

    /** The user leaves the screen. */
    object Back : AboutEvent()
}
