package request

import com.evsanor.pressreader.android.core.Service

/**
 * A command of the service's XML interface: [params] is the XML put inside the request element,
 * sent for [connectionInfo] (the current service when null).
 */
class DqRequest(
    @JvmField val connectionInfo: Service?,
    @JvmField val command: String,
    @JvmField val params: String
)
