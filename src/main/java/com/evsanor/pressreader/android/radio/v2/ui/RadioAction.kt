package com.evsanor.pressreader.android.radio.v2.ui

/** What the user does on the radio screen, dispatched to the screen's view model. */
sealed class RadioAction {
    /** The order of the issue to play went through (OrderHelper's result was true). */
    object Confirmed : RadioAction()
}
