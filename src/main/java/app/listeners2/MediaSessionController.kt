/*
 * Connects to a media browser service as soon as it is constructed and mirrors that session into
 * LiveData fields. Once connected, the connection callback builds a MediaControllerCompat and
 * registers the controller callback. It then runs the session's current metadata and playback
 * state through that callback, stores the controller and marks the connection up. Suspension drops
 * the controller, and failure or session destruction marks the connection down. The controller
 * callback posts metadata, duration, playback state and event flags. While playback is playing, it
 * republishes the position each second through PositionUpdater on the main looper.
 */
package app.listeners2

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import kotlin.math.roundToInt

class MediaSessionController(context: Context, serviceComponent: ComponentName) {
    /**
     * Initial values are posted, so observers see them only after the main thread handles the
     * post. Fields with no initial value stay unset until the session reports.
     */
    val connectedState = MutableLiveData<Boolean>().apply { this.postValue(false) }
    val playbackState = MutableLiveData<PlaybackStateCompat?>().apply { this.postValue(MediaDefaults.EMPTY_PLAYBACK_STATE) }
    val metadataState = MutableLiveData<MediaMetadataCompat?>().apply { this.postValue(MediaDefaults.EMPTY_METADATA) }
    val playerErrorState = MutableLiveData<Boolean>().apply { this.postValue(false) }
    val ttsInstalledState = MutableLiveData<Boolean>()
    val languageInstallState = MutableLiveData<Boolean>()
    val durationState = MutableLiveData<Int>()
    val positionState = MutableLiveData<Int>()
    var controller: MediaControllerCompat? = null
    val connectionCallback = BrowserConnectionCallback(context)
    /**
     * connect() runs during construction, so connectionCallback must already be initialised.
     * Kotlin initialises properties in declaration order.
     */
    val browser = MediaBrowserCompat(context, serviceComponent, connectionCallback, null).also {
        Log.d("MediaBrowserCompat", "Connecting to a MediaBrowserService.")
        it.connect()
    }

    /**
     * Does nothing while disconnected. An empty command throws only when a controller exists.
     */
    fun sendCommand(args: Bundle, command: String) {
        val controller = controller
        if (controller != null) {
            if (TextUtils.isEmpty(command)) {
                throw IllegalArgumentException("command must neither be null nor empty")
            }
            controller.sendCommand(command, args, null)
        }
    }

    inner class BrowserConnectionCallback(val context: Context) : MediaBrowserCompat.ConnectionCallback() {
        val controllerCallback = ControllerCallback()

        override fun onConnected() {
            // Resolve the session token of the connected browser.
            val controllerInstance = MediaControllerCompat(context, this@MediaSessionController.browser.sessionToken)

            // Register the controller callback on the current thread's looper (a second
            // registration of the same callback only logs a warning), so this must run on a
            // thread that has one.
            controllerInstance.registerCallback(controllerCallback)

            // The session's metadata in its compat form.
            val metadata: MediaMetadataCompat? = controllerInstance.metadata
            // Current values go through the same path as later changes, so observers need not wait
            // for the session's first update.
            controllerCallback.onMetadataChanged(metadata)
            controllerCallback.onPlaybackStateChanged(controllerInstance.playbackState)
            controller = controllerInstance
            connectedState.postValue(true)
        }

        override fun onConnectionSuspended() {
            controller?.unregisterCallback(controllerCallback)
            controller = null
            connectedState.postValue(false)
        }

        override fun onConnectionFailed() {
            connectedState.postValue(false)
        }
    }

    inner class ControllerCallback : MediaControllerCompat.Callback() {
        var lastPlaybackState: PlaybackStateCompat? = null
        val mainHandler = Handler(Looper.getMainLooper())

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            metadata?.let {
                // A missing duration key reads as 0, and the long is truncated to Int.
                val duration = it.getLong("android.media.metadata.DURATION")
                durationState.postValue(duration.toInt())
            }
            // Null metadata, or metadata without a media ID, is replaced by EMPTY_METADATA, so
            // observers never get null here.
            metadataState.postValue(if (metadata?.getString("android.media.metadata.MEDIA_ID") == null) MediaDefaults.EMPTY_METADATA else metadata)
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            lastPlaybackState = state
            // 3 is PlaybackStateCompat.STATE_PLAYING, and only that state starts position updates.
            if (state != null && state.state == 3) {
                updatePosition()
            }
            playbackState.postValue(state ?: MediaDefaults.EMPTY_PLAYBACK_STATE)
        }

        override fun onSessionDestroyed() {
            connectionCallback.onConnectionFailed()
        }

        override fun onSessionEvent(action: String?, extras: Bundle?) {
            when(action) {
                "SESSION_CHECK_TTS_INSTALLED" -> {
                    // setValue needs the main thread, so these events must be delivered there.
                    // Other actions are ignored.
                    ttsInstalledState.setValue(true)
                }
                "SESSION_ON_LANGUAGE_INSTALLATION_REQUESTED" -> {
                    languageInstallState.setValue(true)
                }
                "SESSION_PLAYER_UNKNOWN_ERROR" -> {
                    playerErrorState.setValue(true)
                }
            }
        }

        // Publishes the playback position in seconds and repeats every second while playing.
        fun updatePosition() {
            val state = lastPlaybackState
            if (state != null && state.state == 3) {
                // Extrapolates from the last report. A position of 10000 ms reported 2500 ms ago
                // at speed 1.0 gives 12500 ms, which is posted as 13 seconds.
                val position = (SystemClock.elapsedRealtime() - state.lastPositionUpdateTime) * state.playbackSpeed + state.position
                positionState.postValue((position / 1000).roundToInt())
            }
            val current = lastPlaybackState
            if (current != null && current.state == 3) {
                // Rescheduling continues only while lastPlaybackState is playing. State 6,
                // STATE_BUFFERING, resets the position to 0 instead.
                mainHandler.postDelayed(PositionUpdater(this), 1000L)
            } else if (current != null && current.state == 6) {
                positionState.postValue(0)
            }
        }
    }
}
