package com.evsanor.pressreader.android.flow.homefeed

/**
 * What the home feed screen is asked to do through [HomeFeedViewModel.dispatch].
 */
sealed class HomeFeedAction {
    /** Drop the shown articles and load the feed again from its start. */
    object Refresh : HomeFeedAction()
}
