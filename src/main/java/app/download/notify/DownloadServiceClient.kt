package app.download.notify

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import logging.Logger

/**
 * The client side of core/downloading/DownloadService, a bound service driven by messages. Its
 * owner binds the service with [connection] (and keeps [bound]); once connected, the client
 * registers [clientMessenger] with message 1, and the owner unregisters it with message 2 before
 * unbinding.
 */
class DownloadServiceClient(@JvmField val context: Context) {

    /** Who follows the downloads through this client. */
    interface DownloadListener

    @JvmField
    var listener: DownloadListener? = null

    @JvmField
    var bound: Boolean = false

    /** The service's messenger while connected. */
    @JvmField
    var serviceMessenger: Messenger? = null

    /** Receives the service's messages on the main thread. */
    @JvmField
    val clientMessenger: Messenger = Messenger(Handler(Looper.getMainLooper()))

    @JvmField
    val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // A binding that hands no binder leaves the client unconnected.
            val messenger = Messenger(service ?: return)
            serviceMessenger = messenger
            try {
                val message = Message.obtain(null, 1)
                message.replyTo = clientMessenger
                messenger.send(message)
            } catch (ex: RemoteException) {
                Logger.error(ex)
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            serviceMessenger = null
        }
    }

    /** Asks the service to download the issue with the library id [issueId] (message 3). */
    fun startDownload(issueId: Long) {
        send(3, issueId)
    }

    /** Asks the service to stop downloading the issue with the library id [issueId] (message 4). */
    fun stopDownload(issueId: Long) {
        send(4, issueId)
    }

    /** Nothing is sent while the service isn't connected. */
    private fun send(what: Int, issueId: Long) {
        val messenger = serviceMessenger ?: return
        try {
            val message = Message.obtain(null, what, issueId.toInt(), 0)
            message.replyTo = clientMessenger
            messenger.send(message)
        } catch (ex: RemoteException) {
            Logger.error(ex)
        }
    }
}
