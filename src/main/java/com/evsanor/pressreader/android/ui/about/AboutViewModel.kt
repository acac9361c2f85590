package com.evsanor.pressreader.android.ui.about

import androidx.lifecycle.ViewModel
import app.config.AppConfiguration
import app.config.GeneralInfo
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The About screen's model: the configured about texts with the app version as [state], and the
 * navigation the user's [AboutEvent]s lead to as [navigationEvents].
 */
class AboutViewModel(generalInfo: GeneralInfo, config: AppConfiguration) : ViewModel() {

    private val mutableState = MutableStateFlow<AboutState>(AboutState.AboutItem(config, generalInfo.version))

    val state: StateFlow<AboutState> = mutableState

    private val navigation = Channel<AboutNavigationEvent>(Channel.BUFFERED)

    /** Each navigation event is handed to one collector once. */
    val navigationEvents: Flow<AboutNavigationEvent> = navigation.receiveAsFlow()

    fun send(event: AboutEvent) {
        when (event) {
            is AboutEvent.OpenLink -> {
                val url = event.url
                if (!url.isNullOrBlank()) {
                    navigation.trySend(AboutNavigationEvent.OpenUrl(url))
                }
            }
            is AboutEvent.Share -> {
                val text = event.text
                if (!text.isNullOrBlank()) {
                    navigation.trySend(AboutNavigationEvent.Share(text))
                }
            }
            AboutEvent.Back -> navigation.trySend(AboutNavigationEvent.Back)
        }
    }
}
