package com.evsanor.pressreader.android.ui.about

/** Where the About screen goes next; [AboutFragment] carries it out. */
sealed class AboutNavigationEvent {

    /** Back to the router the screen was opened in. */
    object Back : AboutNavigationEvent()

    /** Open [url] in the browser. */
    data class OpenUrl(val url: String) : AboutNavigationEvent()

    /** Share [text] through the system's share sheet. */
    data class Share(val text: String) : AboutNavigationEvent()
}
