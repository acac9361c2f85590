/*
 * Screen event telling the view that the active service has changed.
 */
package com.evsanor.pressreader.android.flow.articles

import com.evsanor.pressreader.android.core.Service
import presenter.ScreenEvent

sealed interface ServiceChangeEvent : ScreenEvent {
    data class OnServiceChanged(val service: Service) : ServiceChangeEvent
}
