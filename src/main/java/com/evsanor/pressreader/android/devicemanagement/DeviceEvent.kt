package com.evsanor.pressreader.android.devicemanagement

/** What the device list screen is told besides the list itself. */
sealed class DeviceEvent {
    /** Nothing loaded yet. */
    object Initial : DeviceEvent()

    /** A fresh list was posted. */
    object Refresh : DeviceEvent()

    /** Loading or deactivating failed; [code] tells which request. */
    data class Failure(val code: Int) : DeviceEvent()
}
