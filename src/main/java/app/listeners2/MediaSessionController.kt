package app.listeners2

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import kotlin.math.roundToInt

class MediaSessionController(context: Context, serviceComponent: ComponentName) {
    /**
     * Starts disconnected, with empty playback and metadata, so observers never see null before
     * the browser connects.
     */
    val connectedState = MutableLiveData<Boolean>().apply { this.l(false) }
    val playbackState = MutableLiveData<PlaybackStateCompat?>().apply { this.l(MediaDefaults.EMPTY_PLAYBACK_STATE) }
    val metadataState = MutableLiveData<MediaMetadataCompat?>().apply { this.l(MediaDefaults.EMPTY_METADATA) }
    val playerErrorState = MutableLiveData<Boolean>().apply { this.l(false) }
    val ttsInstalledState = MutableLiveData<Boolean>()
    val languageInstallState = MutableLiveData<Boolean>()
    val durationState = MutableLiveData<Int>()
    val positionState = MutableLiveData<Int>()
    var controller: MediaControllerCompat? = null
    val connectionCallback = BrowserConnectionCallback(context)
    val browser = MediaBrowserCompat(context, serviceComponent, connectionCallback).also {
        Log.d("MediaBrowserCompat", "Connecting to a MediaBrowserService.")
        // Connection starts in the constructor. controller stays null until the connection
        // callback runs.
        it.a.b.connect()
    }

    /**
     * Silently does nothing while no controller is connected. An empty command throws only once
     * connected.
     */
    fun sendCommand(args: Bundle, command: String) {
        val controller = controller
        if (controller != null) {
            if (TextUtils.isEmpty(command)) {
                throw IllegalArgumentException("command must neither be null nor empty")
            }
            controller.a.a.sendCommand(command, args, null)
        }
    }

    inner class BrowserConnectionCallback(val context: Context) : MediaBrowserCompat.ConnectionCallback() {
        val controllerCallback = ControllerCallback()

        override fun a() {
            // Resolve the session token of the connected browser.
            val browserImpl = this@MediaSessionController.browser.a
            // The session token is resolved once and cached. A browser without a token yields a
            // null token.
            if (browserImpl.i == null) {
                val sessionToken = browserImpl.b.sessionToken
                browserImpl.i = if (sessionToken != null) MediaSessionCompat.Token(sessionToken, null) else null
            }
            val controllerInstance = MediaControllerCompat(context, browserImpl.i)

            // Register the controller callback on the current thread's looper.
            val callback: MediaControllerCompat.Callback = controllerCallback
            if (callback == null) {
                throw IllegalArgumentException("callback must not be null")
            }
            // putIfAbsent keeps registration single: a second registration of the same callback
            // only logs a warning.
            if (controllerInstance.b.putIfAbsent(callback, true) != null) {
                Log.w("MediaControllerCompat", "the callback has already been registered")
            } else {
                // Handler() binds to the calling thread's looper, so this must run on a thread
                // that has one.
                val handler = Handler()
                val looper = handler.looper
                val messageHandler = callback.MessageHandler(looper)
                callback.b = messageHandler
                messageHandler.a = true
                val controllerImpl = controllerInstance.a
                controllerImpl.a.registerCallback(callback.a, handler)
                synchronized(controllerImpl.b) {
                    if (controllerImpl.e.a() != null) {
                        val extraCallback = MediaControllerCompat.MediaControllerImplApi21.ExtraCallback(callback)
                        controllerImpl.d.put(callback, extraCallback)
                        callback.c = extraCallback
                        try {
                            controllerImpl.e.a().E(extraCallback)
                            callback.postToHandler(13, null, null)
                        } catch (e: RemoteException) {
                            Log.e("MediaControllerCompat", "Dead object in registerCallback.", e)
                        }
                    } else {
                        callback.c = null
                        controllerImpl.c.add(callback)
                    }
                }
            }

            // Convert the framework metadata into its compat form.
            var metadata: MediaMetadataCompat? = null
            val metadataFwk = controllerInstance.a.a.metadata
            if (metadataFwk != null) {
                // Round-trips the framework metadata through a Parcel to build the compat object.
                // The parcel is recycled after reading.
                val parcel = Parcel.obtain()
                metadataFwk.writeToParcel(parcel, 0)
                parcel.setDataPosition(0)
                metadata = MediaMetadataCompat.CREATOR.createFromParcel(parcel)
                parcel.recycle()
                metadata.c = metadataFwk
            }
            // Metadata and playback state are published before connectedState becomes true, so
            // observers reacting to the connection already see them.
            controllerCallback.onMetadataChanged(metadata)
            controllerCallback.onPlaybackStateChanged(controllerInstance.a())
            controller = controllerInstance
            connectedState.l(true)
        }

        override fun b() {
            connectedState.l(false)
        }

        override fun c() {
            connectedState.l(false)
        }
    }

    inner class ControllerCallback : MediaControllerCompat.Callback() {
        var lastPlaybackState: PlaybackStateCompat? = null
        val mainHandler = Handler(Looper.getMainLooper())

        /**
         * Duration is published as an Int, in the metadata's own units. Null metadata leaves the
         * last duration unchanged.
         */
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            metadata?.let {
                val duration = it.b.getLong("android.media.metadata.DURATION", 0L)
                durationState.l(duration.toInt())
            }
            // Null metadata, or metadata whose media-ID lookup gives null, is published as
            // EMPTY_METADATA.
            metadataState.l(if (metadata?.b("android.media.metadata.MEDIA_ID") == null) MediaDefaults.EMPTY_METADATA else metadata)
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            // Stored first because updatePosition reads lastPlaybackState, not its argument.
            lastPlaybackState = state
            if (state != null && state.b == 3) {
                updatePosition()
            }
            // A null state is published as EMPTY_PLAYBACK_STATE, so observers never receive null.
            playbackState.l(state ?: MediaDefaults.EMPTY_PLAYBACK_STATE)
        }

        override fun c() {
            // Delegates to the connection callback, which marks the browser disconnected.
            connectionCallback.c()
        }

        override fun d(action: String?) {
            // Unrecognised actions are ignored.
            when(action) {
                "SESSION_CHECK_TTS_INSTALLED" -> {
                    ttsInstalledState.k(true)
                }
                "SESSION_ON_LANGUAGE_INSTALLATION_REQUESTED" -> {
                    languageInstallState.k(true)
                }
                "SESSION_PLAYER_UNKNOWN_ERROR" -> {
                    playerErrorState.k(true)
                }
            }
        }

        // Publishes the playback position in seconds and repeats every second while playing.
        fun updatePosition() {
            val state = lastPlaybackState
            if (state != null && state.b == 3) {
                // Example: 2000 ms since the state's timestamp, a factor of 1.0 and a base of 5000
                // give 7000, published as 7. A value of 7500 rounds to 8.
                val position = (SystemClock.elapsedRealtime() - state.i) * state.e + state.c
                positionState.l((position / 1000).roundToInt())
            }
            val current = lastPlaybackState
            if (current != null && current.b == 3) {
                // Reschedules itself every second only while the state value is 3. Value 6 resets
                // the published position to 0.
                mainHandler.postDelayed(PositionUpdater(this), 1000L)
            } else if (current != null && current.b == 6) {
                positionState.l(0)
            }
        }
    }
}
