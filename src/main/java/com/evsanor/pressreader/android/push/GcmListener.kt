package com.evsanor.pressreader.android.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import push.PushService
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Receives the app's push messages and messaging tokens and hands them to the registered
 * handlers: a message goes to the first service that handles it, a new token to every service and
 * token listener.
 */
class GcmListener : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        services.firstOrNull { it.handlePushMessage(message) }
    }

    override fun onNewToken(token: String) {
        services.forEach { it.updateUninstallToken(token) }
        listeners.forEach { it.updateUninstallToken(token) }
    }

    companion object {
        @JvmField
        val services: MutableList<PushService> = CopyOnWriteArrayList()

        @JvmField
        val listeners: MutableList<PushService> = CopyOnWriteArrayList()
    }
}
