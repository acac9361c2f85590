package push

import com.google.firebase.messaging.RemoteMessage

/**
 * A handler of the app's push messages, registered with GcmListener. It also receives each new
 * messaging token, to register the device with its own service.
 */
interface PushService {
    /** Returns true when the message was meant for this handler and has been handled. */
    fun handlePushMessage(message: RemoteMessage): Boolean

    fun updateUninstallToken(token: String)
}
