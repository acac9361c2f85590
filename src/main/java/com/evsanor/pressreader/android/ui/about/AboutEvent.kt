package com.evsanor.pressreader.android.ui.about

/** What the user does on the About screen, sent to [AboutViewModel.send]. */
sealed class AboutEvent {

    /** A link of the screen was tapped; a null or blank [url] opens nothing. */
    data class OpenLink(val url: String?) : AboutEvent()

    /** The share button was tapped; a null or blank [text] shares nothing. */
    data class Share(val text: String?) : AboutEvent()

    /** The user leaves the screen. */
    object Back : AboutEvent()
}
