package com.evsanor.pressreader.android.radio.v2.ui

import alsano.AlsaNoHelper
import analytics.CompositeAnalyticsTracker
import androidx.lifecycle.ViewModel
import app.listeners2.MediaSessionController
import com.evsanor.pressreader.android.core.ServiceManager

/**
 * The radio screen's view model (RadioModule's map holds only this one): it keeps the media
 * session controller bound to the radio service, the services, the reading-map helper and the
 * analytics tracker for as long as the screen lives.
 */
class RadioViewModel(
    val mediaSessionController: MediaSessionController,
    val serviceManager: ServiceManager,
    val alsaNoHelper: AlsaNoHelper,
    val analyticsTracker: CompositeAnalyticsTracker
) : ViewModel()
