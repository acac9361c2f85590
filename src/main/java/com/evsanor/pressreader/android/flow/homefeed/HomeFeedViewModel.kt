package com.evsanor.pressreader.android.flow.homefeed

import androidx.lifecycle.ViewModel
import analytics.CompositeAnalyticsTracker
import app.config.AppConfiguration
import app.config.AppSettings
import feed.HomeFeedSource
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Holds the home feed's source across the screen's recreation and hands the actions dispatched to
 * it on to the screen, which owns the list.
 */
class HomeFeedViewModel(
    val appConfiguration: AppConfiguration,
    val appSettings: AppSettings,
    val analyticsTracker: CompositeAnalyticsTracker
) : ViewModel() {

    /** The top news of the current service; no article is injected into it. */
    val feed: HomeFeedSource by lazy { HomeFeedSource(null) }

    /** Conflated: only the latest undelivered action is kept, and each is handled once. */
    private val pendingActions: Channel<HomeFeedAction> = Channel(Channel.CONFLATED)
    val actions: Flow<HomeFeedAction> = pendingActions.receiveAsFlow()

    fun dispatch(action: HomeFeedAction) {
        pendingActions.trySend(action)
    }
}
