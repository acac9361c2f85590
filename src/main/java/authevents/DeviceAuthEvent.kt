package authevents

import com.evsanor.pressreader.android.core.Service

/** Posted on the event bus when this device's authorization for [service] was asked for and answered. */
class DeviceAuthEvent(val service: Service?, val authorized: Boolean)
